/*
 * Subclass of BindShimmerTextView that looks up its four beans (fonts, appearance, attribute
 * binder and animations) for the view's context and then runs init() from within the constructor.
 * build() makes an instance in code and calls onFinishInflate() directly, which sends the
 * view-changed notification once per instance.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.Fonts_;
import com.elvotia.apper_street.utilities.ui.animations.Animations_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindShimmerTextView_
    extends BindShimmerTextView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindShimmerTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindShimmerTextView build(Context context, AttributeSet attrs) {
        BindShimmerTextView_ instance = new BindShimmerTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate() call from notifying again.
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
        bindAttrs = BindAttrs_.getInstance_(getContext());
        // animations is assigned here even though init() does not use it, because
        // runOneTimeWithScaleUpYoYo() reads it later.
        animations = Animations_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails only where the result is
        // used.
        return ((T) findViewById(id));
    }

}
