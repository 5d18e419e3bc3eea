// Stand-in for Google Play services Instance ID (com.google.android.gms.iid.InstanceIDListenerService):
// not served for a support-library build; a plain Service base whose onTokenRefresh a subclass
// overrides. Nothing calls it by itself: a run calls onTokenRefresh directly.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
