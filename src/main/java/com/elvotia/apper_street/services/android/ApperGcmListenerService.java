/*
 * Handles an incoming push message on the IntentService worker thread and shows it in one of two
 * ways, depending on whether the app is in the background. In the background it posts a system
 * notification built from the payload's title and body. Tapping that notification can open the
 * preselection screen. In the foreground it shows a single-choice dialog over the current
 * activity, sometimes after reloading the data model through the api bean. AndroidAnnotations
 * injects the api and app fields before any intent is handled.
 */
package com.elvotia.apper_street.services.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.activities.PreselectionGetDataActivity_;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice_;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.utilities.ApperApp;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;

@EService
public class ApperGcmListenerService extends IntentService {

    /**
     * These are payload keys. The two gcm.notification keys carry the title and body. The other
     * two are optional string flags, compared against "true" without regard to case.
     */
    private static final String OPEN_APP = "openApp";
    private static final String RELOAD_DATA_MODEL = "reloadDataModel";
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    @Bean protected Api api;
    @App protected ApperApp app;

    public ApperGcmListenerService() {
        // The name passed to the superclass names the IntentService worker thread.
        super("ApperGcmListenerService");
    }

    /**
     * Runs on the worker thread, one intent at a time. The foreground path needs a current
     * activity to host the dialog, so background delivery uses a system notification.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (app.isAppOnBackground()) {
            showNotificationOnBackground(data);
        } else {
            showAlertOnForeground(data);
        }
    }

    private void showNotificationOnBackground(Bundle data) {
        String title = data.getString(TITLE);
        String message = data.getString(BODY);
        // A missing openApp key defaults to "true". Only an explicit other value, such as "false"
        // or "no", leaves the notification with no tap action.
        String openApp = data.getString(OPEN_APP, "true");
        boolean shouldOpenAppIfTapped = openApp.equalsIgnoreCase("true");

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setContentTitle(title)
            .setContentText(message)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setColor(getResources().getColor(R.color.apper_blue))
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.apperpush)
            .setAutoCancel(true);

        if (shouldOpenAppIfTapped) notificationBuilder.setContentIntent(getPendingIntentForNotification());

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 1, so a new push replaces the one still showing instead of
        // stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private PendingIntent getPendingIntentForNotification() {
        Intent resultIntent = new Intent(app, PreselectionGetDataActivity_.class);

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(app);
        stackBuilder.addParentStack(PreselectionGetDataActivity_.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same
        // code. Only the newest notification's tap action stays valid.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void showAlertOnForeground(Bundle data) {
        String title = data.getString(TITLE);
        String message = data.getString(BODY);

        final DialogFragmentSingleChoice dialogFragment = new DialogFragmentSingleChoice_();
        dialogFragment.setTitle(title);
        dialogFragment.setMessage(message);

        try {
            // A missing reloadDataModel key returns null, so equalsIgnoreCase throws and the catch
            // below shows the dialog without reloading. Only "true", in any case, triggers the
            // reload.
            String shouldUpdateDataModelString = data.getString(RELOAD_DATA_MODEL);
            boolean shouldUpdateDataModel = shouldUpdateDataModelString.equalsIgnoreCase("true");
            if (shouldUpdateDataModel) {
                reloadDataModelAndShowDialog(dialogFragment);
            } else {
                showDialog(dialogFragment);
            }
        }catch (Exception e){
            showDialog(dialogFragment);
        }
    }

    /**
     * Runs on the UI thread, since onHandleIntent runs on the worker thread.
     */
    @UiThread
    public void showDialog(DialogFragment dialog) {
        // AndroidAnnotations dispatches this to the main thread. It attaches the dialog to
        // whatever activity the app reports as current at that moment.
        dialog.show(app.getCurrentActivity().getSupportFragmentManager(), "tag");
    }

    /**
     * The dialog is shown only when the data request succeeds and the cache accepts the response;
     * on failure nothing is shown. The callback already runs on the main thread because getData
     * observes on it.
     */
    private void reloadDataModelAndShowDialog(final DialogFragment dialog) {
        api.getData(ActionApi.GET_DATA, new Api.Callback() {
            @Override
            public void onResponse(boolean result, String feedback) {
                if (result) dialog.show(app.getCurrentActivity().getSupportFragmentManager(), "tag");
            }
        });
    }

}
