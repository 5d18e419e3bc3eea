/*
 * Creates the single Categories instance on the first getInstance_ call with the application
 * context, then init_ wires in the GlobalCache and CurrentCustomer singletons. Later calls return
 * the same instance, whatever context they pass. The view-change notifier is cleared while the
 * instance is built and restored afterwards.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Categories_
    extends Categories
{

    private static Categories_ instance_;
    private Context context_;

    private Categories_(Context context) {
        context_ = context;
    }

    public static Categories_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Categories_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
        }
        return instance_;
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
        customer = CurrentCustomer_.getInstance_(context_);
    }

}
