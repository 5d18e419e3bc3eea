/*
 * Binds TestParseActivity's bt_buy button and offers an intent builder to start it. onCreate
 * registers this activity with its own notifier while init_ and the parent's onCreate run, then
 * sets the layout. Every setContentView variant notifies again, so onViewChanged rewires the
 * button whenever the content is replaced. Views are looked up directly on the activity.
 */
package com.elvotia.apper_street.parse;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Starts the PayPal service before the layout is set, then wires bt_buy once it is.
 */
public final class TestParseActivity_
    extends TestParseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent's onCreate, and the previous
        // one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is back; the notification still reaches this
        // activity because it goes through the field onViewChangedNotifier_.
        setContentView(R.layout.test_parse_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the parent has installed the content, so the
        // lookups see the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window, so it returns null until a layout is set.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no bt_buy, nothing is wired.
        View view_bt_buy = hasViews.internalFindViewById(R.id.bt_buy);
        if (view_bt_buy != null) {
            view_bt_buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestParseActivity_.this.bt_buy();
                }
            });
        }
    }

    public static TestParseActivity_.IntentBuilder_ intent(Context context) {
        return new TestParseActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestParseActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, TestParseActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; any other context starts the activity
            // plainly, and the request code and options are not used.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
