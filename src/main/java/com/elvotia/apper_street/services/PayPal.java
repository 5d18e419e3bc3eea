/*
 * Runs one PayPal payment and keeps its confirmation for later reads. createPayment stores a
 * callback in a static field and starts PaymentApperActivity, which reads that field, checks the
 * cached client id and currency, and opens the PayPal SDK payment screen for the cart total. When
 * that screen returns, the activity records the result and finishes, and onDestroy turns it into a
 * callback. On success the confirmation is kept on the singleton, where getConfirmation and
 * getPayment expose it as Gson objects.
 */
package com.elvotia.apper_street.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;

@EBean(scope = EBean.Scope.Singleton)
public class PayPal {
    /**
     * Static so the activity, which holds no reference to this singleton, can reach the callback;
     * it must be set before the activity is created, and it is null once a result has been
     * delivered.
     */
    private static PaymentApperActivity.Response response;
    /**
     * Holds the last successful confirmation; it stays null until a payment succeeds and is
     * replaced by each later success, but a cancel or error leaves it as it was.
     */
    private PaymentConfirmation paymentConfirmation;

    public void createPayment(final Response delegate, final Activity activity) {

        // Set before the activity is started, because its onCreate uses this field at once.
        response = new PaymentApperActivity.Response() {
            @Override
            public void onSuccess(PaymentConfirmation paymentConfirmation) {
                PayPal.this.paymentConfirmation = paymentConfirmation;
                delegate.onSuccess();
                PayPal.response = null;
            }

            @Override
            public void onCancelUser() {
                delegate.onCancelUser();
                PayPal.response = null;
            }

            @Override
            public void onError(String errorMsg) {
                delegate.onError(errorMsg);
                // Every branch clears the field, so the early exits in onCreate, which call
                // onError and then finish, reach onDestroy with a null callback and are not
                // reported twice.
                PayPal.response = null;
            }
        };
        PayPal_.PaymentApperActivity_.intent(activity).start();

    }

    @Nullable
    public JsonObject getConfirmation() {
        if (paymentConfirmation == null)
            return null;

        String confirmation = null;
        JsonParser parser = null;

        parser = new JsonParser();
        // Round-trips the SDK's org.json object through its text into a Gson tree; the cast relies
        // on that text being a JSON object.
        confirmation = paymentConfirmation.toJSONObject().toString();
        return (JsonObject) parser.parse(confirmation);
    }

    @Nullable
    public JsonObject getPayment() {
        if (paymentConfirmation == null)
            return null;

        String confirmation = null;
        JsonParser parser = null;

        parser = new JsonParser();
        // Same conversion as getConfirmation, applied only to the payment part of the
        // confirmation.
        confirmation = paymentConfirmation.getPayment().toJSONObject().toString();
        return (JsonObject) parser.parse(confirmation);
    }

    /**
     * Results reported to the caller of createPayment; onSuccess carries no data, which is read
     * afterwards through getConfirmation or getPayment.
     */
    public interface Response {
        void onSuccess();

        void onCancelUser();

        void onError(String errorMsg);
    }

    @EActivity
    public static class PaymentApperActivity extends Activity {

        // region CONST
        // region ESSENTIAL
        private static final int REQUEST_CODE_PAYMENT = 0;
        // endregion
        // region PI
        @Bean
        protected Appearance appearance;
        @Bean
        protected GlobalCache cache;
        @Bean
        protected ShoppingCart shoppingCart;
        @StringRes
        protected String app_name;
        @IntegerRes
        protected int text_invalid_pay_pal_configuration,
                text_not_found_client_pay_pal,
                text_not_found_iso_currency;
        // endregion
        // endregion

        private Intent data;
        /**
         * Stays 0, which equals RESULT_CANCELED, when no result arrives, so a screen that finishes
         * without one is reported as a cancel from onDestroy.
         */
        private int resultCode;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Recreated (a rotation) while PayPal's screen is open: its result comes to this one
            if (savedInstanceState != null) return;

            assert response != null;

            String environmentClientId = cache.getClientPayPalId();

            // On a missing client id or currency the error is reported, no payment screen is
            // started and this screen closes.
            if (environmentClientId == null || environmentClientId.isEmpty()) {
                response.onError(appearance.getTextById(text_not_found_client_pay_pal));
                finish();
                return;
            }

            String ISOCurrency = cache.getISOCurrency();

            if (ISOCurrency == null || ISOCurrency.isEmpty()) {
                response.onError(appearance.getTextById(text_not_found_iso_currency));
                finish();
                return;
            }

            PayPalConfiguration config = initConfig(environmentClientId);

            double totalPrice = shoppingCart.getTotalPriceWithDiscountsPlusFinalCharges();
            // BigDecimal.valueOf goes through the double's shortest text, so a total of 12.5
            // becomes exactly 12.5; the payment is an authorization rather than an immediate sale.
            PayPalPayment pay = new PayPalPayment(BigDecimal.valueOf(totalPrice), ISOCurrency, app_name, PayPalPayment.PAYMENT_INTENT_AUTHORIZE);

            Intent intent = new Intent(this, com.paypal.android.sdk.payments.PaymentActivity.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
            intent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, pay);
            // onActivityResult does not check this request code and treats any result as this
            // payment's.
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }

        private PayPalConfiguration initConfig(String environmentClientId) {
            String environment = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
            PayPalConfiguration config = new PayPalConfiguration().environment(environment).clientId(environmentClientId);

            Intent intent = new Intent(this, PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
            // The SDK reads its configuration from this service; onDestroy stops it once this
            // screen finishes for good.
            startService(intent);

            return config;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            this.resultCode = resultCode;
            this.data = data;
            // Only stores the result; the callback is chosen in onDestroy, after the PayPal
            // service has been stopped.
            finish();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            // Destroyed only to be recreated: the payment goes on
            if (!isFinishing()) return;

            stopService(new Intent(this, PayPalService.class));

            // The callback is cleared once a result has already been delivered
            if (response == null)
                return;

            if (resultCode == Activity.RESULT_OK) {
                // data is read only on RESULT_OK, where the SDK puts the confirmation in it.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        confirm.toJSONObject().toString(4);
                        response.onSuccess(confirm);
                    } catch (JSONException e) {
                        response.onError(e.getMessage());
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                response.onCancelUser();
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                response.onError(appearance.getTextById(text_invalid_pay_pal_configuration));
            }
        }

        /**
         * Inner callback that carries the confirmation itself; PayPal adapts it to the outer
         * Response after storing the confirmation.
         */
        interface Response {
            void onSuccess(PaymentConfirmation paymentConfirmation);

            void onCancelUser();

            void onError(String errorMsg);
        }
    }
}
