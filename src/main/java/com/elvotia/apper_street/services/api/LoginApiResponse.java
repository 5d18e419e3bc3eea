/*
 * Reads a login reply: getData returns the customer key, getToken the token and getMessage the
 * error key, each null when missing.
 */
package com.elvotia.apper_street.services.api;

import com.elvotia.apper_street.models.Customer;

public class LoginApiResponse
{
    private Customer customer;
    private String error;
    private String token;

    public Customer getData() {
        return customer;
    }
    public String getToken() {
        return token;
    }
    public String getMessage() {
        return  error;
    }
}
