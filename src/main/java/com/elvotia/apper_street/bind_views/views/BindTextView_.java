/*
 * Concrete BindTextView whose constructors fill the fonts, appearance, gradient and bindAttrs
 * beans from their singleton getters and then call init. This view's notifier is current during
 * that work and the previous one is restored afterwards. The two build methods match the two
 * constructors and call onFinishInflate for views made in code, which fires the notifier once.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;
import com.elvotia.apper_street.utilities.ui.Fonts_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindTextView_
    extends BindTextView
    implements HasViews
{

    /**
     * Flips on the first onFinishInflate so that the notifier is triggered only once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BindTextView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here stands in for the inflation step that a view created in code
     * skips.
     */
    public static BindTextView build(Context context, AttributeSet attrs) {
        BindTextView_ instance = new BindTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BindTextView build(Context context) {
        BindTextView_ instance = new BindTextView_(context);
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
        fonts = Fonts_.getInstance_(getContext());
        appearance = Appearance_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        bindAttrs = BindAttrs_.getInstance_(getContext());
        // Called only after all four beans are set; moving it earlier would leave them null when
        // init runs.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
