// Stand-in for Google Play services GCM (com.google.android.gms.gcm.GcmReceiver): not served for a
// support-library build; a plain BroadcastReceiver base that takes the broadcast and does nothing.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
