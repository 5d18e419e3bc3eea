/*
 * Builds and holds the single Appearance instance for the process. On the first call getInstance_
 * creates it with the application context, so an activity passed in is not kept. init_ then copies
 * the string and integer resources and wires the app and GlobalCache singletons into the inherited
 * fields. The view-change notifier is cleared during construction and restored afterwards.
 */
package com.elvotia.apper_street.services;

import android.content.Context;
import android.content.res.Resources;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Appearance_
    extends Appearance
{

    private static Appearance_ instance_;
    private Context context_;

    private Appearance_(Context context) {
        context_ = context;
    }

    public static Appearance_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Appearance_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
        }
        return instance_;
    }

    /**
     * Must run before any Appearance method, because those methods read these fields; getInstance_
     * calls it right after construction.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        pound = (resources_.getString(R.string.pound));
        kilometers = (resources_.getString(R.string.kilometers));
        miles = (resources_.getString(R.string.miles));
        color_background_id = (resources_.getInteger(R.integer.color_background_id));
        color_dark_background_id = (resources_.getInteger(R.integer.color_dark_background_id));
        text_currency = (resources_.getInteger(R.integer.text_currency));
        app = ApperApp_.getInstance();
        cache = GlobalCache_.getInstance_(context_);
    }

}
