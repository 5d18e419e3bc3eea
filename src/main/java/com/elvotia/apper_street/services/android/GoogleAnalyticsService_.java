/*
 * Keeps one instance per process. The first getInstance_ call creates it with the application
 * context and later calls return the same one; init_ has nothing to set. AppRun clears its
 * instance_ field between tests.
 */
package com.elvotia.apper_street.services.android;

import android.content.Context;

public final class GoogleAnalyticsService_
    extends GoogleAnalyticsService
{

    private static GoogleAnalyticsService_ instance_;
    private Context context_;

    private GoogleAnalyticsService_(Context context) {
        context_ = context;
    }

    public static GoogleAnalyticsService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new GoogleAnalyticsService_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
    }

}
