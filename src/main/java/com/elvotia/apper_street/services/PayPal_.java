/*
 * Gives the process one shared PayPal_ object and prepares the nested payment screen before it
 * runs. getInstance_ builds the object once from the application context and returns that same
 * object on every later call. The payment screen's onCreate first fills the parent's fields from
 * resources and from the appearance, cache and cart singletons, and only then runs the parent's
 * onCreate. intent(context) returns a builder aimed at this screen class, and the builder starts
 * the screen for a result when it is launched from an Activity.
 */
package com.elvotia.apper_street.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import android.support.v4.app.ActivityCompat;

import com.refineria.apper_street.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class PayPal_
    extends PayPal
{

    /**
     * Null until the first getInstance_ call. AppRun sets every static field named instance_ back
     * to null by reflection, so a test can drop this object only while the field keeps this name.
     */
    private static PayPal_ instance_;
    private Context context_;

    private PayPal_(Context context) {
        context_ = context;
    }

    public static PayPal_ getInstance_(Context context) {
        if (instance_ == null) {
            // The application context is kept instead of the caller's, so a screen passed in here
            // is not held for the life of the process.
            instance_ = new PayPal_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
    }

    public static final class PaymentApperActivity_
        extends PayPal.PaymentApperActivity
    {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The fields are filled before super.onCreate, so the parent's onCreate can already
            // read them.
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
        }

        private void init_(Bundle savedInstanceState) {
            Resources resources_ = this.getResources();
            app_name = resources_.getString(R.string.app_name);
            // These three fields are read with getInteger, so they hold numbers from integer
            // resources, not strings.
            text_invalid_pay_pal_configuration = resources_.getInteger(R.integer.text_invalid_pay_pal_configuration);
            text_not_found_client_pay_pal = resources_.getInteger(R.integer.text_not_found_client_pay_pal);
            text_not_found_iso_currency = resources_.getInteger(R.integer.text_not_found_iso_currency);
            appearance = Appearance_.getInstance_(this);
            cache = GlobalCache_.getInstance_(this);
            shoppingCart = ShoppingCart_.getInstance_(this);
        }

        public static PayPal_.PaymentApperActivity_.IntentBuilder_ intent(Context context) {
            return new PayPal_.PaymentApperActivity_.IntentBuilder_(context);
        }

        public static class IntentBuilder_
            extends ActivityIntentBuilder<PayPal_.PaymentApperActivity_.IntentBuilder_>
        {

            public IntentBuilder_(Context context) {
                super(context, PayPal_.PaymentApperActivity_.class);
            }

            @Override
            public PostActivityStarter startForResult(int requestCode) {
                // Only an Activity can receive a result. From any other context the screen is
                // started plainly, without the request code and without lastOptions.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
                return new PostActivityStarter(context);
            }
        }
    }

}
