/*
 * Subclass that is the screen actually opened: it supplies PreselectionGetDataActivity's api and
 * cache beans and builds the intent that opens it.
 */
package com.elvotia.apper_street.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvotia.apper_street.services.GlobalCache_;
import com.elvotia.apper_street.services.api.Api_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class PreselectionGetDataActivity_
    extends PreselectionGetDataActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // api is used in the parent's onCreate, so both beans are set first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        api = Api_.getInstance_(this);
        cache = GlobalCache_.getInstance_(this);
    }

    /**
     * A new builder per call, bound to the given context.
     */
    public static PreselectionGetDataActivity_.IntentBuilder_ intent(Context context) {
        return new PreselectionGetDataActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PreselectionGetDataActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, PreselectionGetDataActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // startForResult only reaches ActivityCompat from an Activity context, with the
            // request code and last options; any other context gets a plain startActivity and
            // neither is used.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
