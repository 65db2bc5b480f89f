/*
 * Persists an event's menu as item rows plus at most one config row, and rebuilds a Menu from
 * them. insertMenu replaces both tables for the event, so a menu without items or config clears
 * what was stored. getMenu reads the config first because its tint colour is passed into every
 * Item it builds, and items come back in insertion order. Every query uses the static helper that
 * getInstance sets.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;

import com.jalnono.eccore.model.Config;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;

import java.util.ArrayList;

/**
 * The event menu: one menuTable row per item (colortxt holds the title colour, color the
 * background image) and one menuconfigTable row for its config.
 */
public class ORMMenu extends ORMbase {

    private static ORMMenu ourInstance = new ORMMenu();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMMenu getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMMenu() {
    }

    /** Replaces the event's menu. */
    public void insertMenu(Menu menu, String eventId) {
        ArrayList<ContentValues> items = new ArrayList<>();
        // A null item list stores no items, which still clears the event's previous items below.
        if (menu.getItemList() != null) {
            for (Item item : menu.getItemList()) {
                // The private flag and the order are stored as text, "true"/"false" and a decimal
                // string, and read back by Boolean.parseBoolean and Integer.parseInt.
                items.add(DatabaseHandler.values(B_MENU_EVENT_ID, eventId, B_MENU_ISPRIVATE,
                        String.valueOf(item.isPrivate()), B_MENU_ACTION, item.getAction(), B_MENU_TITLE, item.getTitle(),
                        B_MENU_ICON, item.getIcon(), B_MENU_BGCOLOR, item.getBackgorundColor(),
                        B_MENU_OBJECT, item.getObject(), B_MENU_WIDTH, item.getWidth(),
                        B_MENU_ORDER, String.valueOf(item.getOrder()), B_MENU_COLOR_CONF, item.getTitleColor()));
            }
        }
        ArrayList<ContentValues> configs = new ArrayList<>();
        Config config = menu.getConfig();
        if (config != null) {
            configs.add(DatabaseHandler.values(B_MENU_CONF_EVENT_ID, eventId, B_MENU_CONF_BGCOLOR,
                    config.getBackgorundColor(), B_MENU_CONF_HEADER_IMAGE, config.getHeaderImage(),
                    B_MENU_CONF_BACK_IMAGE, config.getBackgroundImage(), B_MENU_CONF_COLOR, config.getTintColor()));
        }
        // Items and config are replaced in two separate calls, each scoped to the event.
        DatabaseHandler.replaceRows(dbHelper, B_MENU_TABLE, B_MENU_EVENT_ID + " = ?", new String[]{eventId}, items);
        DatabaseHandler.replaceRows(dbHelper, B_MENU_CONF_TABLE, B_MENU_CONF_EVENT_ID + " = ?", new String[]{eventId}, configs);
    }

    /** The stored menu with its config, or null when the event has none. */
    public Menu getMenu(String eventId) {
        // The second constructor argument is not stored, so it comes back null.
        Config config = DatabaseHandler.readOne(dbHelper, "SELECT " + B_MENU_CONF_HEADER_IMAGE + ", "
                + B_MENU_CONF_BGCOLOR + ", " + B_MENU_CONF_COLOR + ", " + B_MENU_CONF_BACK_IMAGE + " FROM "
                + B_MENU_CONF_TABLE + " WHERE " + B_MENU_CONF_EVENT_ID + " = ?", new String[]{eventId},
                c -> new Config(c.getString(0), null, c.getString(1), c.getString(2), c.getString(3)));
        // Every item gets the config's tint colour, or null when the event has no config row.
        final String configColor = config != null ? config.getTintColor() : null;
        // Rows come back by rowid, which is insertion order. The stored order value is passed to
        // each Item but not used for sorting, and Integer.parseInt throws on a null order.
        ArrayList<Item> items = DatabaseHandler.readList(dbHelper, "SELECT " + B_MENU_COLOR_CONF + ", "
                + B_MENU_BGCOLOR + ", " + B_MENU_TITLE + ", " + B_MENU_ICON + ", " + B_MENU_WIDTH + ", "
                + B_MENU_ACTION + ", " + B_MENU_OBJECT + ", " + B_MENU_ISPRIVATE + ", " + B_MENU_ORDER + " FROM "
                + B_MENU_TABLE + " WHERE " + B_MENU_EVENT_ID + " = ? ORDER BY rowid", new String[]{eventId},
                c -> new Item(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), Boolean.parseBoolean(c.getString(7)),
                        Integer.parseInt(c.getString(8)), configColor));
        // The result is null only when both config and items are missing; items without a config
        // give a Menu whose config is null.
        if (config == null && items.isEmpty()) {
            return null;
        }
        Menu menu = new Menu(items);
        menu.setConfig(config);
        return menu;
    }

    public boolean isItemOnMenu(String eventId, String action) {
        return DatabaseHandler.exists(dbHelper, "SELECT " + B_MENU_ACTION + " FROM " + B_MENU_TABLE + " WHERE "
                + B_MENU_EVENT_ID + " = ? AND " + B_MENU_ACTION + " = ?", eventId, action);
    }

    /** The title of the event's menu item with that action, or null when there is none. */
    public String getItemTitle(String eventId, String action) {
        return DatabaseHandler.readOne(dbHelper, "SELECT " + B_MENU_TITLE + " FROM " + B_MENU_TABLE + " WHERE "
                + B_MENU_EVENT_ID + " = ? AND " + B_MENU_ACTION + " = ?", new String[]{eventId, action},
                c -> c.getString(0));
    }
}
