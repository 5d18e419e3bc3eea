/*
 * Concrete BindView that assigns the appearance and gradient beans from their singleton getters in
 * its constructor and then calls init. Its own view-change notifier is current meanwhile, and the
 * prior one is put back afterwards. onFinishInflate fires that notifier once. build creates an
 * instance in code and calls onFinishInflate for it, because such a view is never inflated.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindView_
    extends BindView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so that later calls skip the notification.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindView build(Context context, AttributeSet attrs) {
        BindView_ instance = new BindView_(context, attrs);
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appearance = Appearance_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        // Runs after both beans are assigned, since init dereferences them; attrs has already been
        // stored by the superclass constructor.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects; a mismatch surfaces as a ClassCastException
        // where the result is used.
        return ((T) findViewById(id));
    }

}
