// Stand-in for Google Play services Instance ID (com.google.android.gms.iid.InstanceID): not served
// for a support-library build; makes a random token itself and keeps it in the app's
// SharedPreferences, so every call in the same app gets the same token.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREF_STORE = "stand_in_instance_id";
    private static final String PREF_TOKEN = "token";

    private final Context context;

    private InstanceID(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Returns the kept token, making and keeping one on the first call. The arguments are not used.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
        String token = preferences.getString(PREF_TOKEN, null);
        if (token == null) {
            // The token is made here without a network call, whereas the Play services getToken
            // asks the server and blocks, so it must run off the main thread.
            token = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The kept token, or null when getToken has not been called yet in this app.
     */
    public String peekToken() {
        return context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).getString(PREF_TOKEN, null);
    }
}
