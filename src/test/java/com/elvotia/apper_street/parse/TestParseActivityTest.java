/*
 * Drives the PayPal sample screen under Robolectric from its start to PayPal's answer. Starting
 * the sample starts PayPal's service, which the test runs and binds by hand, because Robolectric
 * only records started services. Tapping Buy records a start of PayPal's payment screen, whose
 * intent carries the payment checked here. The test then builds that screen from the same intent
 * and hands a paid result back to the sample, which logs the confirmation.
 */
package com.elvotia.apper_street.parse;

import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvotia.apper_street.AppRun;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The PayPal sample screen: it starts PayPal's service, its Buy opens PayPal's payment screen, and
 * it takes PayPal's confirmation when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TestParseActivityTest {

    @Test
    public void buyOpensPayPalsPaymentScreenFor175UsdAndTakesItsConfirmation() {
        AppRun.webService();
        // setup() takes the activity through create, start and resume, so the service start made
        // at launch is already recorded when the loop below reads it.
        TestParseActivity sample = Robolectric.buildActivity(TestParseActivity_.class).setup().get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        // Started services are recorded in order and the sample may start others first, so the
        // loop drains them until it reaches the one aimed at PayPalService.
        do {
            service = application.getNextStartedService();
        } while (!service.getComponent().getClassName().equals(PayPalService.class.getName()));
        // The host runs the service the sample started, and binds PayPal's screens to it.
        PayPalService payPal = Robolectric.buildService(PayPalService.class, service).create().startCommand(0, 1).get();
        // After this, any bindService for that component gets the running service's binder, which
        // PayPal's payment screen needs once it is built below.
        application.setComponentNameAndServiceForBindService(service.getComponent(), payPal.onBind(service));

        // The tap only records the start of PayPal's screen; nothing is built until the test
        // builds it from the recorded intent.
        tap(sample.getWindow().getDecorView(), "Buy");
        Intent pay = application.getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment goes into the intent as a PayPalPayment extra, and its JSON form lets amount
        // and currency be compared as plain strings, here 1.75 in USD.
        JSONObject payment = ((PayPalPayment) pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
        assertEquals("1.75", payment.optString("amount"));
        assertEquals("USD", payment.optString("currency_code"));
        // The screen is built from the very intent the sample sent, so it reads the same payment,
        // and settle() lets its posted work run before it is checked.
        Activity payPalScreen = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        AppRun.settle();
        assertFalse(payPalScreen.isFinishing());
        assertNotNull(findText(payPalScreen.getWindow().getDecorView(), "Checking this device\u2026"));

        // receiveResult calls the sample's onActivityResult as if PayPal had closed with
        // RESULT_OK, with result data built for the no-network environment.
        shadowOf(sample).receiveResult(pay, Activity.RESULT_OK, AppRun.payPalPaid(pay, PayPalConfiguration.ENVIRONMENT_NO_NETWORK));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("paymentExample");
        // Only the last line logged under the tag is checked, and the whole log is the failure
        // message, so a failure shows everything that was logged.
        assertTrue(log.toString(), log.get(log.size() - 1).msg.contains("\"id\": \"PAY-1\""));
    }
}
