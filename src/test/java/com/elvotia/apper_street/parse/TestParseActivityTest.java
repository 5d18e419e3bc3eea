package com.elvotia.apper_street.parse;

import static com.elvotia.apper_street.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvotia.apper_street.AppRun;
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

/**
 * The PayPal sample screen: it starts PayPal's service, and its Buy opens PayPal's payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TestParseActivityTest {

    @Test
    public void buyOpensPayPalsPaymentScreenFor175Usd() {
        AppRun.webService();
        TestParseActivity sample = Robolectric.buildActivity(TestParseActivity_.class).setup().get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        do {
            service = application.getNextStartedService();
        } while (!service.getComponent().getClassName().equals(PayPalService.class.getName()));

        tap(sample.getWindow().getDecorView(), "Buy");
        Intent pay = application.getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject payment = ((PayPalPayment) pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
        assertEquals("1.75", payment.optString("amount"));
        assertEquals("USD", payment.optString("currency_code"));
    }
}
