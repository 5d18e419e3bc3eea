// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): not served
// for a support-library build; a plain holder for the sender and the data payload, made with the
// public constructor (a data message: it carries no notification).
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    public static final class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Null: a data message has no notification.
     */
    public Notification getNotification() {
        return null;
    }
}
