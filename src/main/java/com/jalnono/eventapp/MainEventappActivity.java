/*
 * Launch screen that initializes Firebase, reports an open-or-install event to analytics, then
 * hands off to SplashActivity. It keeps an "installled" boolean in private SharedPreferences that
 * defaults to true when absent. When the flag reads false it is written as true with a synchronous
 * commit before reporting. Both branches make the same updateOpenOrInstall call.
 */
package com.jalnono.eventapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.main.SplashActivity;
import com.google.firebase.FirebaseApp;

public class MainEventappActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("*******  MainEventappActivity  ******* ");
        FirebaseApp.initializeApp(this);
        SharedPreferences settings = this.getSharedPreferences("", MODE_PRIVATE);
        Boolean filesync = settings.getBoolean("installled", true);
        if (!filesync) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("installled", true);
            editor.commit();
            FirebaseAnalyticsManager.getInstance(MainEventappActivity.this).updateOpenOrInstall(MainEventappActivity.this);
        } else {
            FirebaseAnalyticsManager.getInstance(MainEventappActivity.this).updateOpenOrInstall(MainEventappActivity.this);
        }
        Intent mainIntent = new Intent(MainEventappActivity.this,
                SplashActivity.class);
        // Finishing here keeps this activity off the back stack, so Back from the splash screen
        // does not return to it.
        MainEventappActivity.this.finish();
        MainEventappActivity.this.startActivity(mainIntent);


    }


}
