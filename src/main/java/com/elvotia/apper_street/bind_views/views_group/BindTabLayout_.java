/*
 * Injects Appearance into BindTabLayout and then runs initViews, which needs that instance to
 * resolve color ids. It also delivers the once-only view-changed notification on finish-inflate.
 * It overrides fixBugCallSeveralTimes so the superclass reset runs 50 ms later on the UI thread.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindTabLayout_
        extends BindTabLayout
        implements HasViews {

    /**
     * Stops the notifier from firing more than once; any later call goes only to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindTabLayout_(Context context, AttributeSet aAttrs) {
        super(context, aAttrs);
        init_();
    }

    /**
     * Used when the view is created in code, where no inflater will call onFinishInflate.
     */
    public static BindTabLayout build(Context context, AttributeSet aAttrs) {
        BindTabLayout_ instance = new BindTabLayout_(context, aAttrs);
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
        // appearance must be assigned before initViews, because initViews calls
        // appearance.getColorById.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appearance = Appearance_.getInstance_(getContext());
        initViews();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void fixBugCallSeveralTimes() {
        // The superclass reset is scheduled instead of run at once, so the cached tab index stays
        // set for 50 ms and repeated downs on that tab are ignored in that time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BindTabLayout_.super.fixBugCallSeveralTimes();
            }
        }, 50L);
    }

}
