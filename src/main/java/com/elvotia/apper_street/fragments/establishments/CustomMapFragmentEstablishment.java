/*
 * Google map fragment that shows one establishment as a tinted, scaled marker at zoom 14, and can
 * pass map taps to an outside click listener. The map arrives asynchronously, so the establishment
 * and listener may be set before it is ready. The instance field keeps the establishment until
 * onMapReady places it. attachListenerIfPossible is tried both when the listener is set and when
 * the map becomes ready. Once a listener is attached, a full-size overlay view takes the taps and
 * map scrolling is turned off.
 */
package com.elvotia.apper_street.fragments.establishments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.DimensionRes;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class CustomMapFragmentEstablishment extends SupportMapFragment {

    @App protected ApperApp apperApp;

    @DimensionRes(R.dimen._40dp) protected float iconSize;

    @Bean protected Appearance appearance;

    @IntegerRes protected int text_how_to_get;
    @IntegerRes protected int color_background_id;


    private GoogleMap googleMap;
    private Marker marker;


    /**
     * Returns the injecting subclass, so the annotated fields are filled in when the fragment is
     * created.
     */
    public static CustomMapFragmentEstablishment getInstance() {
        return new CustomMapFragmentEstablishment_();
    }

    public static CustomMapFragmentEstablishment getInstance(Establishment establishment) {
        CustomMapFragmentEstablishment instance = new CustomMapFragmentEstablishment_();
        instance.establishment = establishment;
        return instance;
    }

    private Establishment establishment;



    @AfterViews
    protected void initViews() {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gmap) {
                googleMap = gmap;



                if (googleMap != null) {
                    googleMap.getUiSettings().setAllGesturesEnabled(true);

                    if (establishment != null) {
                        // Places an establishment that was given through getInstance before the
                        // map was ready; this first placement is not animated.
                        addMarkerAndCenterMapOnItClearingPrevious(establishment, false);
                    }
                    attachListenerIfPossible();
                }
            }
        });
    }


    public void addMarkerAndCenterMapOnItClearingPrevious(Establishment establishment, boolean animate) {
        // Does nothing while the map is not ready, and in that case does not store the
        // establishment either.
        if (googleMap != null) {
            // Removes any earlier marker so that only one establishment is shown.
            googleMap.clear();
            this.establishment = establishment;
            LatLng latLng = establishment.getLatLng();

            String title = appearance.getTextById(text_how_to_get).toUpperCase();

            // Decodes the template's marker drawable, shrinks it to fit an iconSize square, and
            // tints it with the background colour.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), appearance.getTemplate().resourceDrawableMapMarker());
            icon = getScaledBitmap(icon, (int) iconSize);
            int color = appearance.getColorById(color_background_id);
            marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromBitmap(appearance.getTintedBitmap(icon, color))).draggable(true));

            // Both branches centre on the establishment at zoom 14; animate chooses a smooth
            // camera move instead of a jump.
            if (animate) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(establishment.getLatLng(), 14));
            else googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(establishment.getLatLng(), 14));
        }
    }

    /**
     * Scales the bitmap to fit inside a maxSize square while keeping its aspect ratio, using the
     * smaller of the two scale factors. For example, an 80x120 bitmap with maxSize 40 gives scales
     * 0.5 and 0.333. The smaller one, 0.333, is used, so the result is 26x40 after truncation. A
     * zero dimension is replaced by maxSize.
     */
    private Bitmap getScaledBitmap(Bitmap bmp, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bmp.getWidth();
        int inHeight = bmp.getHeight();

        float scaleWidth = (float)maxSize * 1.f/(float)inWidth;
        float scaleHeight = (float)maxSize * 1.f/(float)inHeight;
        float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;

        if (inWidth == 0) {
            outWidth = maxSize;
        } else {
            outWidth = (int) (inWidth * scale);
        }

        if (inHeight == 0) {
            outHeight = maxSize;
        } else {
            outHeight = (int) (inHeight * scale);
        }

        return Bitmap.createScaledBitmap(bmp, outWidth, outHeight, true);
    }

    @UiThread(delay = 1000)
    public void showMarkerInfoWindowAndNavigationControls() {
    }

    private View.OnClickListener listener;

    public void setOnMapClickListener(View.OnClickListener aListener) {
        listener = aListener;
        attachListenerIfPossible();
    }

    private void attachListenerIfPossible() {
        // Needs both a listener and the fragment's root view; whichever of the two arrives second
        // triggers the attach.
        if (listener != null && getView() != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A plain view covering the whole map layout. It is added last so it sits on top and
            // receives the taps instead of the map.
            View block = new View(getContext());
            block.setLayoutParams(params);
            block.setOnClickListener(listener);
            ((ViewGroup)getView()).addView(block);

            if (googleMap != null) {
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
            }
        }
    }
}
