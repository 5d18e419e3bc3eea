/*
 * Subclass that is the screen actually opened: it sets PreselectionOrderAppActivity's appearance
 * and builds the intent that opens it.
 */
package com.elvotia.apper_street.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class PreselectionOrderAppActivity_
    extends PreselectionOrderAppActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // appearance must be set before the parent's onCreate reads the template.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        appearance = Appearance_.getInstance_(this);
    }

    /**
     * PreselectionGetDataActivity opens the wizard through this builder, one per call.
     */
    public static PreselectionOrderAppActivity_.IntentBuilder_ intent(Context context) {
        return new PreselectionOrderAppActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PreselectionOrderAppActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, PreselectionOrderAppActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context the request code and last options go to
            // startActivityForResult; with any other the intent is started plainly and both are
            // dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
