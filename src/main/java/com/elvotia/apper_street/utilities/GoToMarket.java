/*
 * Builds a store link from the running package name and starts it in a new task. When no activity
 * handles the market scheme, the same package is opened at the store's web address. An error from
 * that second start is passed on to the caller.
 */
package com.elvotia.apper_street.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.androidannotations.annotations.EBean;

/**
 * Opens this app's page in the store, or in the browser when no store app is installed.
 */
@EBean
public class GoToMarket {

    public void open(Context context) {
        String packageName = context.getPackageName();
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity,
            // such as the application.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
