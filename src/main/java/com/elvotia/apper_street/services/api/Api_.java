/*
 * Builds and keeps one process-wide Api object, filling its inherited fields with a resource value
 * and the other service singletons, then hands control to init(). The first call creates it from
 * the application context, and later calls return that same object whatever context they pass.
 */
package com.elvotia.apper_street.services.api;

import android.content.Context;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.GlobalCache_;
import com.elvotia.apper_street.services.PayPal_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Api_
    extends Api
{

    private Context context_;
    private static Api_ instance_;

    private Api_(Context context) {
        context_ = context;
    }

    public static Api_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while the object is built and put back afterwards, so
            // notifications registered elsewhere are not touched by this build.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Api_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        {
            text_generic_error = context_.getResources().getInteger(R.integer.text_generic_error);
        }
        app = ApperApp_.getInstance();
        cache = GlobalCache_.getInstance_(context_);
        currentCustomer = CurrentCustomer_.getInstance_(context_);
        shoppingCart = ShoppingCart_.getInstance_(context_);
        appearance = Appearance_.getInstance_(context_);
        payPal = PayPal_.getInstance_(context_);
        // Runs last so that init() finds every field above already assigned.
        init();
    }

}
