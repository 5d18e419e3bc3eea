/*
 * Pairs an int id with a string value; nothing in this class assigns them, so they stay 0 and null
 * unless set from outside its methods.
 */
package com.elvotia.apper_street.appearance;

public class Text {

    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
