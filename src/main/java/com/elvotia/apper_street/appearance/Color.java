/*
 * Pairs an id with a color string, which getValue parses into an ARGB int on every call.
 */
package com.elvotia.apper_street.appearance;

public class Color {

    private int id;
    private String value;

    public Color() {}

    public Color(int aId, String aValue) {
        id = aId;
        value = aValue;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        // Written fully qualified because this class shadows android.graphics.Color; parseColor
        // throws IllegalArgumentException on an unrecognized string.
        return android.graphics.Color.parseColor(value);
    }
}
