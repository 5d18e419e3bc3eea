// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.BitmapDescriptor): not
// served for a support-library build; holds the bitmap a marker icon was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
