/*
 * Makes CurrentCustomer a process-wide singleton and wires in its dependencies. getInstance_
 * builds the single instance with the application context on first call and injects each bean from
 * its own factory. downloadAllergensIcons is routed so the parent body always runs on the UI
 * thread.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class CurrentCustomer_
    extends CurrentCustomer
{

    private static CurrentCustomer_ instance_;

    private Context context_;

    private CurrentCustomer_(Context context) {
        context_ = context;
    }

    public static CurrentCustomer_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while dependencies are injected and restored afterward,
            // so building beans here does not attach to any view currently being set up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, not the caller's, so the long-lived singleton does
            // not hold on to an activity.
            instance_ = new CurrentCustomer_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = ApperApp_.getInstance();
        cache = GlobalCache_.getInstance_(context_);
        api = Api_.getInstance_(context_);
        establishments = Establishments_.getInstance_(context_);
        shoppingCart = ShoppingCart_.getInstance_(context_);
        customToast = CustomToast_.getInstance_(context_);
        products = Products_.getInstance_(context_);
    }

    @Override
    public void downloadAllergensIcons() {
        // Posts the parent method to the UI thread with zero delay; the call returns before the
        // fetches start.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CurrentCustomer_.super.downloadAllergensIcons();
            }
        }, 0L);
    }

}
