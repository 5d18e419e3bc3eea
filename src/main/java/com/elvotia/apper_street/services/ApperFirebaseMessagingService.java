/*
 * Receives Firebase Cloud Messaging messages and shows each one as a system notification.
 * onMessageReceived logs the sender and makes sure the "default" channel exists on API 26 and
 * later. It then builds a notification from the "title" and "body" entries of the data payload,
 * which opens PreselectionGetDataActivity_ when tapped. The NotificationManager field is set at
 * the start of each message so that setupChannels can use it.
 */
package com.elvotia.apper_street.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvotia.apper_street.activities.PreselectionGetDataActivity_;
import com.refineria.apper_street.R;

public class ApperFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    private String ADMIN_CHANNEL_ID ="default";
    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The notification payload is only logged; the text shown comes from getData().
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on earlier versions NotificationCompat ignores
        // setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }


        Intent intent=new Intent(getApplicationContext(),PreselectionGetDataActivity_.class);        //intent is used to define the activity from which the notification should be shown.
        int requestID = (int) System.currentTimeMillis();   //unique requestID to differentiate between various notification with same NotifId
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),requestID,intent,PendingIntent.FLAG_UPDATE_CURRENT);  //pendingIntent holds intent which needs to be performed at a specific time

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A missing "title" or "body" key gives null, which leaves that line of the notification
        // empty. AutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);                   //attach intent to the notification
        notificationBuilder.setChannelId(ADMIN_CHANNEL_ID);
        // The fixed id 0 means each message replaces the previous notification instead of adding a
        // new one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * On API 26+ the channel decides sound and importance. Recreating an existing channel id does
     * not change its importance, so IMPORTANCE_DEFAULT stays once created.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(com.refineria.apper_street.R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(com.refineria.apper_street.R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        // The pattern alternates off and on durations in milliseconds: wait 0, vibrate 1000, pause
        // 500, vibrate 1000.
        adminChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        adminChannel.enableVibration(true);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        adminChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // The field is set by onMessageReceived, which does so before calling this method.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
