package com.jalnono.eccore.model;

import java.util.ArrayList;

/**
 * One row of the menu grid. Keeps the item list by reference: Menu adds items after building it.
 */
public class Row {
    String name;
    ArrayList<Item> itemlist;

    public Row(String name, ArrayList<Item> itemlist) {
        this.name = name;
        this.itemlist = itemlist;
    }

    public ArrayList<Item> getItemlist(boolean all) {
        return itemlist;
    }
}
