/*
 * Receives GCM broadcasts and passes them unchanged to the Play Services GcmReceiver
 * implementation.
 */
package com.elvotia.apper_street.services.android;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;

public class ApperGcmBroadcastReceiver extends GcmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

}
