/*
 * Injecting subclass for BindCirclePageIndicator. The constructor fetches the Appearance instance
 * and then runs init, and build creates an instance and finishes inflation for code that makes the
 * view without XML.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindCirclePageIndicator_ extends BindCirclePageIndicator implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindCirclePageIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindCirclePageIndicator build(Context context, AttributeSet attrs) {
        BindCirclePageIndicator_ instance = new BindCirclePageIndicator_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the view-changed notification to once per instance, even if
        // onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own during injection and restored
        // afterwards, so registrations made meanwhile go to this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Appearance must be set before init runs, because init's color lookups call it.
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
