// Stand-in for Google Play services GCM (com.google.android.gms.gcm.GcmReceiver): not served for a
// support-library build; as Play services do, it hands the push on to the app's service that
// handles the same action (its GCM listener), with the push's extras.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
        ServiceInfo listener = context.getPackageManager().resolveService(service, 0).serviceInfo;
        // Plain startService; the Play services GcmReceiver is a WakefulBroadcastReceiver and
        // holds a wake lock.
        context.startService(service.setClassName(listener.packageName, listener.name).putExtras(intent));
    }
}
