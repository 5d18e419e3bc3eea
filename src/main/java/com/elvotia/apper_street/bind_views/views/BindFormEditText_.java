/*
 * Subclass that completes BindFormEditText's setup inside every constructor. It reads the default
 * padding dimension and assigns the font, gradient, appearance and attribute beans from their
 * context-scoped instances, then calls init, so init sees all of them. Its own
 * OnViewChangedNotifier is the current one during this and the previous one is restored
 * afterwards. Each build overload mirrors one constructor and calls onFinishInflate itself, for
 * views made in code rather than inflated from XML.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable_;
import com.elvotia.apper_street.utilities.ui.Fonts_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindFormEditText_ extends BindFormEditText
        implements HasViews {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindFormEditText_(Context context) {
        super(context);
        init_();
    }

    public BindFormEditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BindFormEditText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public BindFormEditText_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }


    /**
     * This overload leaves attrs null, so no XML attributes reach init.
     */
    public static BindFormEditText build(Context context) {
        BindFormEditText_ view = new BindFormEditText_(context);
        view.onFinishInflate();
        return view;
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // defaultPadding must be set before init, because loadBindFormEditTextAttrs uses it as the
        // fallback horizontal padding. The beans are needed there too, since init dereferences
        // fonts, appearance, bindAttrs and gradientDrawable.
        defaultPadding = getContext().getResources().getDimension(R.dimen._10dp);
        fonts = Fonts_.getInstance_(getContext());
        gradientDrawable = CustomGradientDrawable_.getInstance_(getContext());
        appearance = Appearance_.getInstance_(getContext());
        bindAttrs = BindAttrs_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static BindFormEditText build(Context context, AttributeSet attrs) {
        BindFormEditText_ view = new BindFormEditText_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static BindFormEditText build(Context context, AttributeSet attrs, int defStyle) {
        BindFormEditText_ view = new BindFormEditText_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public static BindFormEditText build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BindFormEditText_ view = new BindFormEditText_(context, attrs, defStyleAttr, defStyleRes);
        view.onFinishInflate();
        return view;
    }

}
