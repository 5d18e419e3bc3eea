/*
 * Creates EstablishmentImagesPageAdapter objects with their app and appearance fields set. The
 * constructor keeps the context and runs init_, which takes the app from ApperApp_ and the
 * appearance from the context. urls stays unset until the caller runs init on the result.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class EstablishmentImagesPageAdapter_
    extends EstablishmentImagesPageAdapter
{

    /**
     * Held so that init_ can look up appearance again after rebind.
     */
    private Context context_;

    private EstablishmentImagesPageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call builds a new adapter, so separate callers never share one.
     */
    public static EstablishmentImagesPageAdapter_ getInstance_(Context context) {
        return new EstablishmentImagesPageAdapter_(context);
    }

    /**
     * Fills the injected fields; rebind repeats this so they follow the new context.
     */
    private void init_() {
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
