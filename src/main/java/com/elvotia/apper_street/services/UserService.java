/*
 * Stores the back end's token in the default shared preferences under one key and turns it into
 * request headers. getToken reads the token and returns an empty string when none is stored.
 * setToken writes it synchronously with commit. getHeaders adds the fixed site and locale headers
 * and then the token.
 */
package com.elvotia.apper_street.services;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the token that the REST back end hands out at log-in and sign-up, and builds the headers
 * its calls carry.
 */
public class UserService {

    private static final String PREF_TOKEN = "prefUserToken";

    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TOKEN, "");
    }

    /**
     * A null token forgets the stored one.
     */
    public static void setToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TOKEN, token).commit();
    }

    /**
     * A new mutable map on every call, so a caller may add its own headers.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("site-key", "demoshop");
        headers.put("locale", "es");
        String token = getToken(context);
        // An empty token, which is what getToken returns when nothing is stored, sends no
        // Authorization header. A token "abc" gives "Bearer abc".
        if (!token.equals("")) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
