/*
 * Injecting subclass for BindDividerView. Each constructor sets the Appearance instance and runs
 * init before returning. The two build factories pair with the two constructors and finish
 * inflation for views created in code.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindDividerView_ extends BindDividerView implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindDividerView_(Context context) {
        super(context);
        init_();
    }

    public BindDividerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindDividerView build(Context context) {
        BindDividerView_ instance = new BindDividerView_(context);
        // Calling onFinishInflate here fires the view-changed notification that XML inflation
        // would otherwise trigger.
        instance.onFinishInflate();
        return instance;
    }

    public static BindDividerView build(Context context, AttributeSet attrs) {
        BindDividerView_ instance = new BindDividerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards the notification so that it fires once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for the duration of injection and restores the previous
        // one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Set before init, whose colorId lookup calls Appearance.
        appearance = Appearance_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
