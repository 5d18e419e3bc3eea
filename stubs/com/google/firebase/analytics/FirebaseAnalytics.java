// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): not served for
// a support-library build; sends nothing, keeps every logged event in a list a run can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    /**
     * One logEvent call: the event name and the parameters it was given.
     */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<LoggedEvent> loggedEvents = new ArrayList<LoggedEvent>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (loggedEvents) {
            // Every name is kept, whereas Firebase Analytics accepts only names of up to 40
            // letters, digits and underscores that start with a letter, and does not log the rest.
            loggedEvents.add(new LoggedEvent(name, params));
        }
    }

    /**
     * A copy of the events logged since the start or the last clearLoggedEvents, oldest first.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<LoggedEvent>(loggedEvents);
        }
    }

    public static void clearLoggedEvents() {
        synchronized (loggedEvents) {
            loggedEvents.clear();
        }
    }
}
