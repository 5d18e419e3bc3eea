// Stand-in for Google Play services Maps (com.google.android.gms.maps.CameraUpdate): not served for
// a support-library build; holds the target and zoom that CameraUpdateFactory was given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
