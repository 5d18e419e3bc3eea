/*
 * Injects the margin dimension, the application object and Appearance into BindToolBar, then runs
 * init(). During init_ it registers itself as a view-changed listener on its own notifier. When
 * onFinishInflate fires that notifier, onViewChanged looks up the title and both action views by
 * id. Until that happens, the BindToolBar methods that use those views would hit null fields.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindToolBar_
        extends BindToolBar
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure onViewChanged runs only once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindToolBar_(Context context, AttributeSet aAttrs) {
        super(context, aAttrs);
        init_();
    }

    /**
     * Needed when the toolbar is built in code: the manual onFinishInflate call is what binds the
     * child views.
     */
    public static BindToolBar build(Context context, AttributeSet aAttrs) {
        BindToolBar_ instance = new BindToolBar_(context, aAttrs);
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
        Resources resources_ = getContext().getResources();
        // Must be done while this view's notifier is installed, between 535 and 542, so that the
        // notification reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns pixels as a float; BindToolBar truncates it to int when setting the
        // margin.
        rightMargin = resources_.getDimension(R.dimen._55dp);
        apperApp = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onFinishInflate, after init(). If a child with one of these ids is missing,
        // that field stays null.
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        iv_action_left = hasViews.internalFindViewById(R.id.iv_action_left);
        iv_action_right = hasViews.internalFindViewById(R.id.iv_action_right);
    }

}
