/*
 * Subclass of BindRadioButton that resolves its four beans (fonts, appearance, gradient drawable
 * and attribute binder) for the view's context and then runs init(), all inside each constructor.
 * Both build() overloads create the view in code and call onFinishInflate() themselves, which
 * sends the view-changed notification once. The overload without attributes gives a button with
 * default attributes.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;
import com.elvotia.apper_street.utilities.ui.Fonts_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindRadioButton_
    extends BindRadioButton
    implements HasViews
{

    /**
     * Set on the first onFinishInflate(), so later calls skip the notification.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindRadioButton_(Context context) {
        super(context);
        init_();
    }

    public BindRadioButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BindRadioButton build(Context context) {
        BindRadioButton_ instance = new BindRadioButton_(context);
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
        // Every bean is assigned before init() because init() uses all four. This view's notifier
        // is installed as the current one for that span, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        fonts = Fonts_.getInstance_(getContext());
        appearance = Appearance_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        bindAttrs = BindAttrs_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static BindRadioButton build(Context context, AttributeSet attrs) {
        BindRadioButton_ instance = new BindRadioButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
