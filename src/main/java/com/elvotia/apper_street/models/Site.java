/*
 * Abstract base for map places with latitude and longitude; getLatLng builds a new LatLng on every
 * call. The distance field is transient, so serialization skips it and it stays 0 until the setter
 * is called.
 */
package com.elvotia.apper_street.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place on the map; the distance to the user is set by Comparators when sites are sorted.
 */
public abstract class Site {
    private double latitude;
    private double longitude;
    private transient float distanceInMetersFromCurrentUser;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public float getDistanceInMetersFromCurrentUser() {
        return distanceInMetersFromCurrentUser;
    }

    public void setDistanceInMetersFromCurrentUser(float distanceInMetersFromCurrentUser) {
        this.distanceInMetersFromCurrentUser = distanceInMetersFromCurrentUser;
    }
}
