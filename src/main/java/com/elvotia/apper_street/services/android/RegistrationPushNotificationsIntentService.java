/*
 * Gets a GCM registration token on the IntentService worker thread and sends it to the server
 * through the api bean, recording success in a private preferences flag. A start intent whose type
 * extra is if_needed sends only when no earlier send succeeded. Any other type, including force or
 * a missing type, requests and sends again. The flag is cleared before each attempt and set only
 * from the server callback. A failed or interrupted attempt therefore leaves it false, and the
 * next if_needed start retries.
 */
package com.elvotia.apper_street.services.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceID;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.api.Api;

import java.io.IOException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class RegistrationPushNotificationsIntentService extends IntentService {

    @Bean protected Api api;

    private final Context context = this;

    public static final String TYPE         = "type";
    public static final String FORCE        = "force";
    public static final String IF_NEEDED    = "if_needed";

    private static final String TAG = "RegIntentService";
    /**
     * The preferences entry under this key holds a boolean sent flag, not the token itself.
     */
    private static final String PREF_STORE = "push";
    private static final String PREF_TOKEN_PUSH = "push_token";


    public RegistrationPushNotificationsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getExtras().getString(TYPE);
        if (IF_NEEDED.equals(type)) {
            askForTokenAndSendItToServerIfNeeded();
        } else {
            askForTokenAndSendItToServer();
        }
    }

    public void askForTokenAndSendItToServerIfNeeded() {
        if(!hasTokenAlreadySent()){
            askForTokenAndSendItToServer();
        }
    }

    public void askForTokenAndSendItToServer() {
        // A token sent before no longer counts: this one has to reach the server.
        context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).edit().putBoolean(PREF_TOKEN_PUSH, false).apply();
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            String senderId = context.getString(R.string.gcm_defaultSenderId);
            String scope = "GCM";
            // getToken is a blocking network call, which is why this work happens on the worker
            // thread. An IOException here skips the send and leaves the flag cleared.
            String token = instanceID.getToken(senderId, scope, null);

            api.sendTokenGcmToServer(token, new Api.Callback() {
                @Override
                public void onResponse(boolean result, String feedback) {
                    if (result) markTokenAsSent();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean hasTokenAlreadySent(){
        return context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).getBoolean(PREF_TOKEN_PUSH, false);
    }

    private void markTokenAsSent(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_TOKEN_PUSH, true);
        editor.apply();
    }

}
