/*
 * Sets the registration service's api field before the service's own onCreate runs.
 * intent(context) returns a builder for the Intent that starts the service, and that builder
 * targets this class, the one whose onCreate fills api.
 */
package com.elvotia.apper_street.services.android;

import android.content.Context;

import com.elvotia.apper_street.services.api.Api_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RegistrationPushNotificationsIntentService_
    extends RegistrationPushNotificationsIntentService
{

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        // api is set before super.onCreate, so the parent finds it ready.
        api = Api_.getInstance_(this);
    }

    public static RegistrationPushNotificationsIntentService_.IntentBuilder_ intent(Context context) {
        return new RegistrationPushNotificationsIntentService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<RegistrationPushNotificationsIntentService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, RegistrationPushNotificationsIntentService_.class);
        }

    }

}
