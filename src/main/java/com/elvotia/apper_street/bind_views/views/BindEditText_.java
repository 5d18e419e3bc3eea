/*
 * Subclass that fills BindEditText's beans from their context-scoped instances and runs init, all
 * from the constructor. While that happens, its own OnViewChangedNotifier is the current one, and
 * the previous notifier is restored afterwards. build constructs the view and calls
 * onFinishInflate itself, for creating the view in code rather than inflating it from XML.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.Fonts_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindEditText_ extends BindEditText
        implements HasViews {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindEditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindEditText build(Context context, AttributeSet attrs) {
        BindEditText_ bindEditText_ = new BindEditText_(context, attrs);
        bindEditText_.onFinishInflate();
        return bindEditText_;
    }

    /**
     * Notifies the view-changed listeners only on the first inflation.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The beans must be assigned before init(), since init dereferences fonts, appearance and
        // bindAttrs. Restoring the previous notifier afterwards leaves any outer view's notifier
        // in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        fonts = Fonts_.getInstance_(getContext());
        appearance = Appearance_.getInstance_(getContext());
        bindAttrs = BindAttrs_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
