/*
 * Subclass of BindProgressWheelView that assigns the Appearance bean and runs init() from its
 * constructor, so the bar color is applied as soon as the object exists. build() is for creating
 * the view in code: it constructs the instance and calls onFinishInflate() directly, which sends
 * the view-changed notification once.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindProgressWheelView_
    extends BindProgressWheelView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindProgressWheelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindProgressWheelView build(Context context, AttributeSet attrs) {
        BindProgressWheelView_ instance = new BindProgressWheelView_(context, attrs);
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
        // This view's notifier replaces the current one while init() runs and the previous one is
        // restored afterwards. appearance is assigned first because init() reads it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appearance = Appearance_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
