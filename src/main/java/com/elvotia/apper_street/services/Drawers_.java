/*
 * Builds a Drawers with every field filled: an integer read from the context's resources, the
 * application object and the collaborator services, each obtained through its getInstance_
 * factory. Each getInstance_ call returns a new object, and rebind swaps the context and reruns
 * the whole wiring.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class Drawers_
    extends Drawers
{

    private Context context_;

    private Drawers_(Context context) {
        context_ = context;
        init_();
    }

    public static Drawers_ getInstance_(Context context) {
        // A new object per call. GlobalCache_ hands back one shared instance, so every Drawers_
        // reads the same cache.
        return new Drawers_(context);
    }

    private void init_() {
        text_not_yet_ordered = context_.getResources().getInteger(R.integer.text_not_yet_ordered);
        app = ApperApp_.getInstance();
        cache = GlobalCache_.getInstance_(context_);
        appearance = Appearance_.getInstance_(context_);
        banners = Banners_.getInstance_(context_);
        currentCustomer = CurrentCustomer_.getInstance_(context_);
        categories = Categories_.getInstance_(context_);
        products = Products_.getInstance_(context_);
    }

    /**
     * Every field is reassigned from the new context, so references held before the call are
     * replaced, not updated.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
