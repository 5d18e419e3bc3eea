/*
 * Concrete BindTextViewHTML that fills its injected beans itself and then runs init. During
 * construction it makes its own view-change notifier current, assigns every bean from its
 * singleton getter, registers itself with that notifier, calls init and restores the previous
 * notifier. The first onFinishInflate fires the notifier, which calls onViewChanged and so runs
 * init a second time; build does the same for views created in code.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.System_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;
import com.elvotia.apper_street.utilities.ui.CustomLinkMovementMethod_;
import com.elvotia.apper_street.utilities.ui.Fonts_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindTextViewHTML_ extends BindTextViewHTML
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the notifier fire only on the first onFinishInflate, however often that method is
     * called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindTextViewHTML_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created in code is never inflated; without it
     * the second init pass would not happen.
     */
    public static BindTextViewHTML build(Context context, AttributeSet attrs) {
        BindTextViewHTML_ instance = new BindTextViewHTML_(context, attrs);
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
        // The static current notifier decides where registerOnViewChangedListener below lands.
        // Swapping this view's notifier in ties that registration to this view, and restoring the
        // previous one leaves other views' construction unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        fonts = Fonts_.getInstance_(getContext());
        appearance = Appearance_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        bindAttrs = BindAttrs_.getInstance_(getContext());
        customLinkMovementMethod = CustomLinkMovementMethod_.getInstance_(getContext());
        system = System_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after every bean above is assigned, because init reads them; at this point the view
        // is not yet attached and inflation has not finished.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Second init pass; because BindTextViewHTML keeps its markup source, this re-render
        // produces the same text.
        init();
    }

}
