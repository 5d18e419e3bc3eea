/*
 * Read-only holder of three strings (an app id, a site URL and a secret key), exposed only through
 * getters.
 */
package com.elvotia.apper_street.models;

public class FacebookConnection {
    private String appID;
    private String urlSite;
    private String secretKey;

    public String getUrlSite() {
        return urlSite;
    }

    public String getAppID() {
        return appID;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
