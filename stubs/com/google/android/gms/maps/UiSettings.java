// Stand-in for Google Play services Maps (com.google.android.gms.maps.UiSettings): not served for a
// support-library build; the map draws nothing, so there are no gestures to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
