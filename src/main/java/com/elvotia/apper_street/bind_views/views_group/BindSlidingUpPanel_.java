/*
 * Works both when inflated from XML, where the framework calls onFinishInflate, and through
 * build(), which calls it directly.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.ShoppingCart_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the cart, then runs init() once the panel's children are inflated.
 */
public final class BindSlidingUpPanel_
        extends BindSlidingUpPanel
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second notification when build() calls onFinishInflate and the framework calls it
     * again, so init() runs once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindSlidingUpPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindSlidingUpPanel build(Context context, AttributeSet attrs) {
        BindSlidingUpPanel_ instance = new BindSlidingUpPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Notifying before super.onFinishInflate means init() runs before the base class's own
            // finish-inflate logic.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while the panel registers itself, so the panel
        // listens on its own notifier; the previous notifier is restored so other views being
        // built are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        shoppingCart = ShoppingCart_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

}
