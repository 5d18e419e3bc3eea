/*
 * Adds the stored token as an Authorization header on each request; it starts empty, so the header
 * goes out even before setToken, and only null skips it.
 */
package com.elvotia.apper_street.services.api;

import retrofit.RequestInterceptor;

public class Interceptor implements RequestInterceptor {
    private String token = "";

    @Override
    public void intercept(RequestFacade request) {
        if(token!=null) request.addHeader("Authorization",token);
    }

    public void setToken(String token) {
        this.token=token;
    }
}
