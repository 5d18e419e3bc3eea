// Stand-in for Google Play services Maps (com.google.android.gms.maps.SupportMapFragment): not
// served for a support-library build; a support-library Fragment that shows an empty FrameLayout
// (no map is rendered) and hands its one GoogleMap to getMapAsync callbacks.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Calls back at once, on the calling thread, always with the same GoogleMap of this fragment.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Play services call back later instead, on the main thread, once the map has loaded.
        callback.onMapReady(googleMap);
    }
}
