// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Marker): not served for
// a support-library build; a marker GoogleMap.addMarker keeps, with its position and title.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
