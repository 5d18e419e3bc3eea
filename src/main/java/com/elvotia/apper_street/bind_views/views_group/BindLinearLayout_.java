/*
 * Concrete BindLinearLayout whose constructor assigns the appearance and gradient beans from their
 * singleton getters and runs init. This instance's notifier is current during that work, and the
 * previous one is put back afterwards. onFinishInflate fires the notifier on its first call only.
 * build makes an instance in code and calls onFinishInflate, since no inflater will do it.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindLinearLayout_
    extends BindLinearLayout
    implements HasViews
{

    /**
     * Turns true on the first onFinishInflate, so the notifier fires once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindLinearLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindLinearLayout build(Context context, AttributeSet attrs) {
        BindLinearLayout_ instance = new BindLinearLayout_(context, attrs);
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
        // Returns the notifier that was current before, so it can be restored once this view is
        // set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        appearance = Appearance_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        // Beans first, then init; init dereferences both beans unless the view is in edit mode.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
