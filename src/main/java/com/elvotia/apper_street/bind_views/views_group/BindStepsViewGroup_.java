/*
 * Fills in the injected state of BindStepsViewGroup and then runs its init() hook. The integer
 * resource color_background_id and the shared Appearance instance are assigned before init() runs.
 * While init() runs, this view's own notifier is installed. Later, onFinishInflate fires that
 * notifier once, so any view-changed listeners registered during init() are called.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepsViewGroup_
        extends BindStepsViewGroup
        implements HasViews {

    /**
     * Makes sure the notifier fires only once per instance; any later onFinishInflate call goes
     * straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindStepsViewGroup_(Context context) {
        super(context);
        init_();
    }

    public BindStepsViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code is never inflated, so build calls onFinishInflate itself to deliver
     * the view-changed notification.
     */
    public static BindStepsViewGroup build(Context context) {
        BindStepsViewGroup_ instance = new BindStepsViewGroup_(context);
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
        color_background_id = getContext().getResources().getInteger(R.integer.color_background_id);
        appearance = Appearance_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BindStepsViewGroup build(Context context, AttributeSet attrs) {
        BindStepsViewGroup_ instance = new BindStepsViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

}
