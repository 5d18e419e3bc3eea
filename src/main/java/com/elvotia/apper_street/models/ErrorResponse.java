/*
 * Holds one error text, read back with getError.
 */
package com.elvotia.apper_street.models;

public class ErrorResponse extends Ephemeral {
    private String error;

    public String getError() {
        return error;
    }
}
