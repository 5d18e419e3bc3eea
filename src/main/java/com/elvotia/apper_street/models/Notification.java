/*
 * Read-only holder of a notification's id, title, message and date; it has no constructor or
 * setters, and the date stays a plain String.
 */
package com.elvotia.apper_street.models;

/**
 * A push message the customer received, as the server lists it.
 */
public class Notification {
    private int id;
    private String title;
    private String message;
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
