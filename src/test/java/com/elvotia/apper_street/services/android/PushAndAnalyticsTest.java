/*
 * Covers push notifications, push-token registration and analytics under Robolectric. Pushes
 * arrive either as an FCM RemoteMessage or as a simulated GCM broadcast. When the app is closed
 * they post a notification; when it is open they show a dialog and can reload the data.
 * Robolectric only records service starts, so helpers take each recorded intent and run the
 * service by hand. The returned WebService records the customers and push tokens the app sends,
 * and the tests wait on those records because the app's work finishes asynchronously.
 */
package com.elvotia.apper_street.services.android;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.waitFor;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.activities.PreselectionGetDataActivity_;
import com.elvotia.apper_street.activities.PreselectionOrderAppActivity_;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentTermsOfUse;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.elvotia.apper_street.services.ApperFirebaseMessagingService;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.refineria.apper_street.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import webservice.WebService;

/**
 * Push messages (notification in the background, dialog in the foreground), the push token sent to
 * the server, and the analytics name each screen logs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndAnalyticsTest {

    /**
     * These are the extra keys the GCM listener reads as the notification's title and body.
     */
    private static final String TITLE = "gcm.notification.title", BODY = "gcm.notification.body";

    @Test
    public void aPushWithTheAppClosedPostsANotificationThatOpensTheLauncher() throws Exception {
        AppRun.webService();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Pizza night");
        data.put("body", "Two for one until 23:00");
        // The FCM path carries the title and body as message data and posts notification id 0,
        // while the GCM path below posts id 1.
        Robolectric.buildService(ApperFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("shop", data));
        Notification fcm = notification(0);
        assertEquals("Pizza night", fcm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two for one until 23:00", fcm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent starts the launcher activity, PreselectionGetDataActivity_.
        fcm.contentIntent.send();
        assertEquals(PreselectionGetDataActivity_.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        gcm(TITLE, "Burger week", BODY, "New burgers every day");
        Notification gcm = notification(1);
        assertEquals("Burger week", gcm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New burgers every day", gcm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        gcm.contentIntent.send();
        // Following the GCM notification also leads through the launcher to the order screen,
        // whose text lists Delivery and then Takeaway.
        AppRun.next(PreselectionGetDataActivity_.class);
        String shown = screenText(AppRun.next(PreselectionOrderAppActivity_.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Delivery\nTakeaway\n"));
    }

    @Test
    public void aPushThatAsksNotToOpenTheAppPostsANotificationThatOpensNothing() {
        AppRun.webService();
        // With openApp set to "false", the notification is still posted but gets no content
        // intent, so tapping it opens nothing.
        gcm(TITLE, "Closed today", BODY, "See you tomorrow", "openApp", "false");
        Notification gcm = notification(1);
        assertEquals("Closed today", gcm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(gcm.contentIntent);
    }

    @Test
    public void aPushWithTheAppOpenShowsADialogReloadingTheDataFirstWhenAsked() throws Exception {
        WebService webService = AppRun.webService();
        final AppActivity main = AppRun.startToMainScreen();
        // The rate dialog appears at startup and is dismissed first, so that later dialog lookups
        // find the push dialog.
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        // the shop renames a recipe
        AppRun.serveSeedWith(webService, "\"Fresh lemonade\"", "\"Pink lemonade\"");

        gcm(TITLE, "New drinks", BODY, "Have a look at our recipes");
        // The push is handled off the test's own flow, so the test polls until the dialog is
        // shown.
        waitFor(() -> dialog(main, DialogFragmentSingleChoice.class) != null);
        View shownDialog = window(dialog(main, DialogFragmentSingleChoice.class));
        assertEquals("New drinks\nHave a look at our recipes\nOK\n", screenText(shownDialog));
        tap(shownDialog, "OK");
        // Without reloadDataModel the app keeps the data it loaded earlier, so the old recipe name
        // is still shown.
        assertTrue(screenText(open(main, "Recipes")).contains("Fresh lemonade"));

        gcm(TITLE, "New drinks", BODY, "Have a look at our recipes", "reloadDataModel", "true");
        waitFor(() -> dialog(main, DialogFragmentSingleChoice.class) != null);
        tap(window(dialog(main, DialogFragmentSingleChoice.class)), "OK");
        // Going to Dictionary and then back to Recipes opens Recipes afresh, so its text reflects
        // the reloaded data.
        open(main, "Dictionary");
        String shown = screenText(open(main, "Recipes"));
        assertTrue(shown, shown.contains("Pink lemonade") && !shown.contains("Fresh lemonade"));
    }

    @Test
    public void thePushTokenReachesTheServerWithTheCustomersId() {
        final WebService webService = AppRun.webService();
        // the start asks for it once
        Intent atStart = shadowOf(app()).getNextStartedService();
        assertEquals("if_needed", atStart.getStringExtra("type"));
        run(atStart);
        waitFor(() -> webService.pushTokens().size() == 1);
        JsonObject token = webService.pushTokens().get(0);
        assertEquals(InstanceID.getInstance(app()).peekToken(), token.get("deviceToken").getAsString());
        assertEquals("Android", token.get("deviceType").getAsString());
        // Before anyone signs up, the token is sent with customer id 0.
        assertEquals(0, token.get("idCustomer").getAsInt());

        AppActivity main = AppRun.startToMainScreen();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        signUp(main);
        Intent afterSignUp = nextStartedService();
        // A sign-up starts the registration again with type "force".
        assertEquals("force", afterSignUp.getStringExtra("type"));
        run(afterSignUp);
        final int id = webService.customers().get(0).get("id").getAsInt();
        // The server's single token record is updated with the new customer's id; the size and
        // token checks below show it was not added a second time.
        waitFor(() -> webService.pushTokens().get(0).get("idCustomer").getAsInt() == id);
        assertEquals(1, webService.pushTokens().size());
        assertEquals(token.get("deviceToken"), webService.pushTokens().get(0).get("deviceToken"));
    }

    @Test
    public void aTokenAlreadySentIsNotSentAgainAtTheStartButARefreshSendsIt() {
        final WebService webService = AppRun.webService();
        Intent atStart = shadowOf(app()).getNextStartedService();
        run(atStart);
        // A successful send sets the push_token flag in the "push" preferences. The reset then
        // clears what the server has recorded, so the next checks see only later sends.
        waitFor(() -> app().getSharedPreferences("push", 0).getBoolean("push_token", false));
        webService.reset();

        // Running the same "if_needed" intent again, with the flag set, makes the service stop
        // itself without sending.
        Service again = run(atStart);
        waitFor(() -> shadowOf(again).isStoppedBySelf());
        // Letting pending work run first means an empty list proves that nothing was sent, not
        // just that nothing had been sent yet.
        AppRun.settle();
        assertTrue(webService.pushTokens().isEmpty());

        // A token refresh starts a "force" registration, which sends the token even though the
        // flag is set.
        Robolectric.buildService(ApperInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent refresh = nextStartedService();
        assertEquals("force", refresh.getStringExtra("type"));
        run(refresh);
        waitFor(() -> webService.pushTokens().size() == 1);
    }

    @Test
    public void openingAScreenLogsItsAnalyticsName() {
        AppRun.webService();
        AppActivity main = AppRun.startToMainScreen();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        // Clearing the events first means only the two screens opened next are counted.
        FirebaseAnalytics.clearLoggedEvents();
        open(main, "Establishments");
        open(main, "Recipes");
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEvents()) {
            // Each screen logs SELECT_CONTENT with its drawer entry as ITEM_NAME, in the order the
            // screens were opened.
            assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, event.name);
            names.add(event.params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
        assertEquals("[Establishments, Recipes]", names.toString());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends a push as Play services would: a GCM broadcast with its extras; the listener it starts runs it. */
    private static void gcm(String... keysAndValues) {
        // The RECEIVE action and the app's package as category let the app's GCM receiver match
        // the broadcast.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName());
        // The arguments are read in key and value pairs, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) push.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // Clearing earlier starts means the next recorded service is the one this broadcast
        // started.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(push);
        Intent started = nextStartedService();
        assertEquals(ApperGcmListenerService_.class.getName(), started.getComponent().getClassName());
        // The listener is run with the recorded intent, so it receives the extras set above.
        Robolectric.buildService(ApperGcmListenerService_.class, started).create().startCommand(0, 1);
    }

    /** Robolectric only records a started service: this one runs it with the recorded intent. */
    private static Service run(Intent intent) {
        // Only registration-service intents are accepted here; any other intent fails the test.
        assertEquals(RegistrationPushNotificationsIntentService_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(RegistrationPushNotificationsIntentService_.class, intent).create().startCommand(0, 1).get();
    }

    private static Intent nextStartedService() {
        // A lambda cannot assign a local, so a one-slot array holds the result. Each poll consumes
        // one recorded start.
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app()).getNextStartedService()) != null);
        return intent[0];
    }

    private static Notification notification(final int id) {
        final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may happen after the push is handled, so the test polls until a notification
        // with that id exists.
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    private static View open(AppActivity main, String entry) {
        // The drawer entry is tapped by its text, and the shared container is returned so its text
        // can be read.
        tap(main.findViewById(R.id.ll_drawer), entry);
        return main.findViewById(R.id.fl_container);
    }

    /** Signs up from the drawer's "My account", accepting the terms of use. */
    private static void signUp(AppActivity main) {
        tap(main.findViewById(R.id.ll_drawer), "My account");
        View screen = main.getWindow().getDecorView();
        tap(screen, "Sign up");
        type(main, R.id.et_email, "ana@example.com");
        type(main, R.id.et_email_confirm, "ana@example.com");
        type(main, R.id.et_name, "Ana");
        type(main, R.id.et_last_name, "Lopez");
        type(main, R.id.et_phone, "600000000");
        type(main, R.id.et_password, "secret1");
        type(main, R.id.et_password_confirm, "secret1");
        // The first "Sign up" opened the form; this one is the form's own button, inside
        // vg_create_update.
        tap(main.findViewById(R.id.vg_create_update), "Sign up");
        tap(window(dialog(main, DialogFragmentTermsOfUse.class)), "Accept");
    }

    private static void type(AppActivity main, int id, String text) {
        ((BindFormEditText) main.findViewById(id)).getEditText().setText(text);
    }
}
