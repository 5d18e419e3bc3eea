/*
 * Adds run-time wiring to CustomMapFragmentEstablishment. onCreate reads a dimension and two
 * integer resources and sets apperApp and appearance before the base onCreate runs. onViewCreated
 * then leads through onViewChanged to initViews. No views are bound as fields, so onDestroyView
 * clears only the root. Unlike the other fragments here, it has no builder, and init_ does not
 * call init().
 */
package com.elvotia.apper_street.fragments.establishments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomMapFragmentEstablishment_
        extends CustomMapFragmentEstablishment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes the registerOnViewChangedListener call in init_ to this fragment's notifier, then
        // puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns pixels, as a float, for the current screen density.
        iconSize = resources_.getDimension(R.dimen._40dp);
        text_how_to_get = resources_.getInteger(R.integer.text_how_to_get);
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        apperApp = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void showMarkerInfoWindowAndNavigationControls() {
        // Defers the base behaviour by one second on the UI thread; calling super inside the
        // runnable keeps this override from re-entering itself.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomMapFragmentEstablishment_.super.showMarkerInfoWindowAndNavigationControls();
            }
        }, 1000L);
    }

}
