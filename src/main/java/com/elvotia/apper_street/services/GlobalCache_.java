/*
 * Provides a single GlobalCache shared across the process, built on the first request from the
 * application context and wired to Persistence.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.utilities.Persistence_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlobalCache_
    extends GlobalCache
{

    private static GlobalCache_ instance_;
    private Context context_;

    private GlobalCache_(Context context) {
        context_ = context;
    }

    /**
     * Later calls ignore their context. The current view-change notifier is cleared while the
     * instance is built and then restored, so the cache is not attached to the views of whatever
     * component first asked for it.
     */
    public static GlobalCache_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GlobalCache_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        persistence = Persistence_.getInstance_(context_);
    }

}
