/*
 * Keeps one lazily created instance for the whole process; the first caller's context decides it,
 * and context arguments on later calls are ignored.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;

public final class BindAttrs_
    extends BindAttrs
{

    private static BindAttrs_ instance_;
    private Context context_;

    private BindAttrs_(Context context) {
        context_ = context;
    }

    public static BindAttrs_ getInstance_(Context context) {
        if (instance_ == null) {
            // Holding the application context rather than the caller's context keeps the singleton
            // from holding on to an activity.
            instance_ = new BindAttrs_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
    }

}
