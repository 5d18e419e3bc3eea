// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory):
// not served for a support-library build; wraps a bitmap as a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // Ignores the bitmap, which Maps draws as the marker.
        return new BitmapDescriptor();
    }
}
