/*
 * Pairs a drawable resource id with a title; both are set once in the constructor and only read
 * afterwards.
 */
package com.elvotia.apper_street.models;

/**
 * One entry of the main screen's drawer: its icon and its title.
 */
public class Drawer {
    private int iconRes;
    private String title;

    public Drawer(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
