/*
 * Records which push topics the device is subscribed to, one row per topic, with lookups, inserts
 * and deletes by topic name through the static helper that getInstance sets.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import java.util.List;

/**
 * Push topics this device is subscribed to (firebaseSubscribed).
 */
public class ORMFirebaseSuscription extends ORMbase {

    private static ORMFirebaseSuscription ourInstance = new ORMFirebaseSuscription();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMFirebaseSuscription getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMFirebaseSuscription() {
    }

    /**
     * Returns a boxed Boolean built from the exists check.
     */
    public Boolean isSuscribedTo(String topic) {
        return DatabaseHandler.exists(dbHelper, "SELECT " + B_FIREBASE_SUBSCRIBED + " FROM "
                + B_FIREBASE_SUBSCRIBED_TABLE + " WHERE " + B_FIREBASE_SUBSCRIBED + " = ?", topic);
    }

    /**
     * There is no existence check here; callers can use isSuscribedTo to avoid storing a topic
     * twice.
     */
    public void insertSuscription(String topic) {
        DatabaseHandler.insertRow(dbHelper, B_FIREBASE_SUBSCRIBED_TABLE,
                DatabaseHandler.values(B_FIREBASE_SUBSCRIBED, topic));
    }

    public void deleteSubscription(String topic) {
        // Removes every row with that topic.
        DatabaseHandler.deleteRows(dbHelper, B_FIREBASE_SUBSCRIBED_TABLE, B_FIREBASE_SUBSCRIBED + " = ?", topic);
    }

    public List<String> getSuscriptions() {
        return DatabaseHandler.readStrings(dbHelper, "SELECT " + B_FIREBASE_SUBSCRIBED + " FROM "
                + B_FIREBASE_SUBSCRIBED_TABLE);
    }
}
