/*
 * Concrete BindScrollView with three constructors matching the base ones, each followed by init_,
 * and three build methods that construct an instance and then call onFinishInflate for views made
 * in code. With no beans to assign and no init to call, init_ only makes this view's notifier
 * current and then puts the previous one back. onFinishInflate fires the notifier on its first
 * call and always passes through to the base class.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindScrollView_
    extends BindScrollView
    implements HasViews
{

    /**
     * Guards the single notification per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindScrollView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public BindScrollView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BindScrollView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The build overloads match the constructors one to one; the direct onFinishInflate call
     * stands in for inflation.
     */
    public static BindScrollView build(Context context, AttributeSet attrs, int defStyle) {
        BindScrollView_ instance = new BindScrollView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BindScrollView build(Context context, AttributeSet attrs) {
        BindScrollView_ instance = new BindScrollView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BindScrollView build(Context context) {
        BindScrollView_ instance = new BindScrollView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, unlike the notification above.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restores the notifier that was current before construction, so the global current
        // notifier ends up unchanged.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
