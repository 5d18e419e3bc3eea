/*
 * Drives the launcher under Robolectric against the web service that AppRun sets up, and checks
 * where the launcher lands. Two tests go through AppRun.startToPreselection and read the delivery
 * and takeaway choices from the decor view's text; one of them first rewrites the served
 * configuration so it lists no establishment. The third raises the minimum version code that the
 * service answers with. It builds the launcher directly and expects the update prompt instead of a
 * new activity, with OK then starting an intent to the store page.
 */
package com.elvotia.apper_street.activities;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher: it loads the configuration and opens the preselection, or asks to update.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsTheConfigurationAndOpensThePreselection() {
        AppRun.webService();
        View screen = AppRun.startToPreselection().getWindow().getDecorView();
        String shown = AppRun.screenText(screen);
        assertTrue(shown, shown.contains("Delivery\nTakeaway\n"));
    }

    @Test
    public void aConfigurationWithNoEstablishmentsStillOpensThePreselection() throws Exception {
        // The replacement closes the establishments array at once and opens a "closed" array, so
        // the seed's original entries move under "closed" and the JSON stays well formed.
        AppRun.serveSeedWith(AppRun.webService(), "\"establishments\": [", "\"establishments\": [], \"closed\": [");
        View screen = AppRun.startToPreselection().getWindow().getDecorView();
        assertTrue(AppRun.screenText(screen).contains("Delivery\nTakeaway\n"));
    }

    @Test
    public void anAnswerThatTheAppIsTooOldShowsTheUpdatePrompt() {
        AppRun.webService().setMinVersionCode(2);
        // The launcher is built by hand here because it has to stop at the prompt; settle and
        // waitFor then run the app until the single-choice dialog is attached.
        final PreselectionGetDataActivity launcher = Robolectric.buildActivity(PreselectionGetDataActivity_.class).setup().get();
        AppRun.settle();
        AppRun.waitFor(() -> dialog(launcher, DialogFragmentSingleChoice.class) != null);

        View prompt = window(dialog(launcher, DialogFragmentSingleChoice.class));
        assertNotNull(AppRun.screenText(prompt), findText(prompt, "A new version of the app is available. Please update it to go on ordering."));
        // No activity is started while the prompt is up, so the next started activity after OK can
        // only be the one the tap fires.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(prompt, "OK");
        // The store intent carries a market URI with the package id, not a web link.
        assertEquals("market://details?id=com.refineria.apper_street",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
