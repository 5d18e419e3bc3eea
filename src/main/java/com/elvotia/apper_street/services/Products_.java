/*
 * Provides the single shared Products, created on first request with the application context so it
 * outlives any one screen, and fills its bean fields with each bean's own shared instance.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.utilities.Persistence_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Products_
    extends Products
{
    private static Products_ instance_;

    private Context context_;

    private Products_(Context context) {
        context_ = context;
    }

    public static Products_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the beans are built and put back afterwards, so
            // building them registers nothing with a view that is being set up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Products_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
        persistence = Persistence_.getInstance_(context_);
        customer = CurrentCustomer_.getInstance_(context_);
        categories = Categories_.getInstance_(context_);
    }

}
