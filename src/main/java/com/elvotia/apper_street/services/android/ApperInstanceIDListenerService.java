package com.elvotia.apper_street.services.android;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ApperInstanceIDListenerService extends InstanceIDListenerService {


    /**
     * Called when the InstanceID token is refreshed; forces a new token to be
     * requested and sent to the server.
     */
    @Override
    public void onTokenRefresh() {
        // FORCE skips the already-sent check, so the refreshed token is posted even if an earlier
        // token was marked as sent.
        RegistrationPushNotificationsIntentService_
            .intent(this)
            .extra(RegistrationPushNotificationsIntentService.TYPE, RegistrationPushNotificationsIntentService.FORCE)
            .start();
    }

}
