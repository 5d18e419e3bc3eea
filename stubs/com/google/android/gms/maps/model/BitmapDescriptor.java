// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.BitmapDescriptor): not
// served for a support-library build; a marker icon (the map draws nothing).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
