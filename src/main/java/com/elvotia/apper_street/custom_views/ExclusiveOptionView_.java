/*
 * Both construction paths, XML inflation and build(), end up in init_, so the template content is
 * added while the view is being constructed.
 */
package com.elvotia.apper_street.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds the view with appearance wired in and init() already run.
 */
public final class ExclusiveOptionView_
    extends ExclusiveOptionView
    implements HasViews
{

    /**
     * Makes the notifier fire only once, even when build() calls onFinishInflate and the framework
     * calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExclusiveOptionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For instances built in code, which never get the framework's inflation callback.
     */
    public static ExclusiveOptionView build(Context context, AttributeSet attrs) {
        ExclusiveOptionView_ instance = new ExclusiveOptionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current while init() runs and the previous one is restored
        // afterwards, so anything registering meanwhile attaches to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // appearance must be assigned before init(), which asks it for the template.
        appearance = Appearance_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
