// Stand-in for Google Play services Maps (com.google.android.gms.maps.OnMapReadyCallback): not
// served for a support-library build; the callback SupportMapFragment.getMapAsync calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
