/*
 * Exposes an answer's message and typed data through getters only. A newly built instance holds
 * null in both.
 */
package com.elvotia.apper_street.services.api;

/**
 * The envelope of the old web service's answers: a message and the data asked for.
 */
public class ApperApiResponse<T> {
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
