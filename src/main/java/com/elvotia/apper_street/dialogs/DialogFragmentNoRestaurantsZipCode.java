/*
 * Dialog without a title bar that shows the template's no-delivery notice over a dimmed background
 * and closes from its close icon.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.refineria.apper_street.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * The notice that no shop delivers to the zip code and zone chosen.
 */
@EFragment
public class DialogFragmentNoRestaurantsZipCode extends BlurDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
        return appearance.getTemplate().dialogNoRestaurantsZipCode();
    }

    /**
     * The subclass binds this to the view with id iv_close. If the layout has no such id, no click
     * is bound.
     */
    @Click
    protected void iv_close() {
        dismiss();
    }
}
