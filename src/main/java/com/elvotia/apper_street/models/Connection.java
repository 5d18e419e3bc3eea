/*
 * Pairs a network name with its token; both are fixed at construction and have no getters.
 */
package com.elvotia.apper_street.models;

/**
 * A social-network sign-in sent to the server as it is.
 */
public class Connection {
    private String network;
    private String token;

    public Connection(String network, String token) {
        this.network = network;
        this.token = token;
    }
}
