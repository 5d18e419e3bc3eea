/*
 * Runs a single test payment through the PayPal SDK. After injection it starts PayPalService, the
 * bt_buy click opens PaymentActivity for a fixed 1.75 USD order-intent payment, and
 * onActivityResult converts the confirmation and payment into Gson trees and logs the confirmation
 * JSON. The service is stopped in onDestroy, so it runs only as long as this activity. The same
 * static configuration object is given to both the service and the payment screen.
 */
package com.elvotia.apper_street.parse;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.refineria.apper_street.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.json.JSONException;

@EActivity(R.layout.test_parse_activity)
public class TestParseActivity extends AppCompatActivity {
    /**
     * ENVIRONMENT_NO_NETWORK selects the SDK's environment that does not contact PayPal servers.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
            .clientId("<YOUR_CLIENT_ID>");

    /**
     * Runs once after injection while the activity is being created, so the service is started
     * before bt_buy can open the payment screen.
     */
    @AfterInject
    protected void init() {
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop service when done
        stopService(new Intent(this, PayPalService.class));
    }

    /**
     * Bound by name to the view with id bt_buy. onActivityResult does not check request code 0, so
     * any result that reaches this activity is handled as a payment result.
     */
    @Click
    protected void bt_buy() {
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal("1.75"), "USD", "sample item",
                PayPalPayment.PAYMENT_INTENT_ORDER);

        Intent intent = new Intent(this, PaymentActivity.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                JsonParser jsonParser = new JsonParser();
                JsonObject confirmation = null;
                JsonObject payment = null;

                    // The SDK returns org.json objects, so each is turned into a string and parsed
                    // again as a Gson tree.
                    confirmation = (JsonObject) jsonParser.parse(confirm.toJSONObject().toString());
                    payment = (JsonObject) jsonParser.parse(confirm.getPayment().toJSONObject().toString());

                    final JsonObject finalConfirmation = confirmation;
                    final JsonObject finalPayment = payment;
                    // The anonymous subclass's instance initializer fills the map with both trees.
                    HashMap<String, Object> params = new HashMap<String, Object>()
                    {{
                        put("confirmation", finalConfirmation);
                        put("payment", finalPayment);
                    }};

                    new Gson().toJson(params,HashMap.class);

                try {
                    // toString(4) pretty-prints with an indent of four spaces; it declares
                    // JSONException, which is why it sits in the try.
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));

                } catch (JSONException e) {
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            Log.i("paymentExample", "The user canceled.");
        }
        else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Log.i(
                    "paymentExample",
                    "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }
}
