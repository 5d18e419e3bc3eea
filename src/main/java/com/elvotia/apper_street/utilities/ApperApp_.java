/*
 * Registers the running application as a static instance and fills the parent's client id, cart
 * and customer before the parent's onCreate. getInstance returns null until onCreate has run, and
 * setForTesting replaces the instance. AppRun calls init_ again by reflection after clearing the
 * singletons, so the cart and customer are then taken fresh.
 */
package com.elvotia.apper_street.utilities;

import android.content.res.Resources;

import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.refineria.apper_street.R;

public final class ApperApp_
    extends ApperApp
{

    private static ApperApp INSTANCE_;

    public static ApperApp getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(ApperApp application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // The instance is set first, so init_ and anything created during super.onCreate already
        // see it.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        Resources resources_ = this.getResources();
        client_id = resources_.getString(R.string.client_id);
        shoppingCart = ShoppingCart_.getInstance_(this);
        currentCustomer = CurrentCustomer_.getInstance_(this);
    }

}
