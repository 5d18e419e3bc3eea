/*
 * Subclass of BindImageView that supplies its Appearance bean and runs its init() while the object
 * is being constructed, then sends a view-changed notification once the view is inflated. The
 * constructor calls init_(), which fetches the Appearance instance for the view's context before
 * invoking init(). build() creates an instance in code and calls onFinishInflate() itself, because
 * no layout inflater will call it.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindImageView_
    extends BindImageView
    implements HasViews
{

    /**
     * Keeps the notification to at most once per instance, even if onFinishInflate() is called
     * more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindImageView build(Context context, AttributeSet attrs) {
        BindImageView_ instance = new BindImageView_(context, attrs);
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
