/*
 * Subclass of BindRoundedImageView that fetches the Appearance instance for its context and calls
 * init() inside the constructor, so the tint and border are set before the view is returned.
 * build() creates the view in code and calls onFinishInflate() itself, which sends the
 * view-changed notification the first time only.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindRoundedImageView_
    extends BindRoundedImageView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindRoundedImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindRoundedImageView build(Context context, AttributeSet attrs) {
        BindRoundedImageView_ instance = new BindRoundedImageView_(context, attrs);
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
        // Swaps in this view's notifier while appearance is assigned and init() runs, then
        // restores the previous one. appearance must be set before init(), which dereferences it.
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
