/*
 * An app-wide singleton that forwards screen events to Firebase Analytics through the analytics
 * instance held by the app class. Each of the three methods builds a fresh bundle and logs a
 * select-content event. The only parameter is the given screen name, under the item-name key.
 */
package com.elvotia.apper_street.services.android;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvotia.apper_street.utilities.ApperApp;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GoogleAnalyticsService {

    public void send(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        ApperApp.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void send(String screenName, String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        ApperApp.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendTiming(String screenName, String category, long msTimestamp, String timingName, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        ApperApp.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

}
