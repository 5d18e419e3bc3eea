/*
 * Each test starts from a fresh server and fresh app state, with the main screen reached through
 * the full start flow. The rate-this-app dialog is expected to be showing on arrival, so each test
 * that uses the drawer first dismisses it or answers it. The tests cover the drawer's contents and
 * navigation, the event-bus cleanup of a recreated screen, and that rating once stops the prompt.
 */
package com.elvotia.apper_street.activities;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.refineria.apper_street.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen: its drawer, "cancel order" and the rate-this-app prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppActivity main;

    @Before
    public void start() {
        AppRun.webService();
        main = AppRun.startToMainScreen();
    }

    @Test
    public void theDrawerListsItsEntriesAndCancelOrderRestartsThePreselection() {
        // The dialog is dismissed before any drawer tap, since it covers the screen.
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        View drawer = main.findViewById(R.id.ll_drawer);
        // Counts the drawer layout's direct children, whether or not they show text.
        assertEquals(10, ((ViewGroup) drawer).getChildCount());
        String entries = AppRun.screenText(drawer);
        // Only the first three entries are checked in order; the full text is used as the failure
        // message.
        assertTrue(entries, entries.startsWith("Categories\nPromotions\nMy account\n"));

        tap(drawer, "Cancel order");
        // Cancel order is expected to start the launcher screen with CLEAR_TASK, which drops the
        // existing screens.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreselectionGetDataActivity_.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void eachDrawerEntryOpensItsScreenUnderItsName() {
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        View drawer = main.findViewById(R.id.ll_drawer);
        TextView title = (TextView) main.getToolbar().findViewById(R.id.tv_title);
        // Each entry's title is compared in upper case, so "My account" expects "MY ACCOUNT".
        for (String entry : new String[] {"Promotions", "My account", "Last orders", "Favourites", "Establishments",
                "Dictionary", "Recipes", "Categories"}) {
            tap(drawer, entry);
            assertEquals(entry.toUpperCase(), title.getText().toString());
        }
    }

    @Test
    public void theCartPanelOfARotatedScreenLeavesTheBus() {
        // The panel is taken before recreate, so the check is made on the old instance, which must
        // have unregistered when its screen was destroyed.
        View panel = main.findViewById(R.id.sliding_layout);
        main.recreate();
        // Lets the old screen's destruction finish before the bus is checked.
        AppRun.settle();
        assertFalse(EventBus.getDefault().isRegistered(panel));
    }

    @Test
    public void rateNowOpensTheStoreAndTheQuestionIsNotAskedAgain() {
        tap(window(dialog(main, RateThisAppDialog.class)), "Rate now");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The package name in this link is that of the built app, com.refineria.apper_street, not
        // the source package.
        assertEquals("market://details?id=com.refineria.apper_street", store.getDataString());

        // The second start happens without calling webService again, so state kept in the app
        // carries over and the dialog must not come back.
        main = AppRun.startToMainScreen();
        assertNull(dialog(main, RateThisAppDialog.class));
    }
}
