package com.elvotia.apper_street.activities;

import static org.junit.Assert.assertTrue;

import com.elvotia.apper_street.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startWebService() {
        AppRun.webService();
    }

    @Test
    public void launcherLoadsTheConfigurationAndOpensThePreselection() {
        Robolectric.buildActivity(PreselectionGetDataActivity_.class).setup();
        PreselectionOrderAppActivity activity = AppRun.next(PreselectionOrderAppActivity_.class);
        AppRun.settle();
        String shown = AppRun.screenText(activity.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown, shown.contains("Delivery"));
    }
}
