/*
 * Subclass of DialogFragmentTutorial that fills its string, appearance, adapter and tutorial
 * fields, binds the pager, page indicator and two image views, and routes their clicks to the
 * parent's iv_show and iv_close. onCreate injects the fields while this instance's notifier is
 * installed, so registerOnViewChangedListener attaches this fragment to it. onCreateView keeps the
 * root view, and onViewCreated fires the notifier, which calls onViewChanged to look views up in
 * that root and then run init. onDestroyView drops the root and the view fields, so later lookups
 * return null.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.TutorialPageAdapter_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Tutorial_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects resources and beans, then binds the views and click handlers.
 */
public final class DialogFragmentTutorial_ extends DialogFragmentTutorial implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and is fired once per view creation, in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in for init_ and restored afterwards, so the registration
        // in init_ targets this fragment's notifier and not an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView; onViewChanged then finds no views, and
        // its null checks skip the click listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        vp_banners = null;
        pi_banners = null;
        iv_show = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs from onCreate before super.onCreate, so the parent's onCreate already sees these
        // fields.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_name = resources_.getString(R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
        adapter = TutorialPageAdapter_.getInstance_(getActivity());
        tutorial = Tutorial_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentTutorial_.FragmentBuilder_ builder() {
        return new DialogFragmentTutorial_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vp_banners = ((ViewPager) hasViews.internalFindViewById(R.id.vp_banners));
        pi_banners = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.pi_banners));
        iv_show = ((ImageView) hasViews.internalFindViewById(R.id.iv_show));
        View view_iv_close = hasViews.internalFindViewById(R.id.iv_close);
        if (iv_show != null) {
            iv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentTutorial_.this.iv_show();
                }
            });
        }
        if (view_iv_close != null) {
            view_iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentTutorial_.this.iv_close();
                }
            });
        }
        // init runs only after every view lookup and click listener above has been set.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogFragmentTutorial>
    {

        @Override
        public DialogFragmentTutorial build() {
            // Builds this subclass rather than the parent, so the injection and binding happen;
            // args is the builder's bundle and becomes the fragment's arguments.
            DialogFragmentTutorial_ fragment_ = new DialogFragmentTutorial_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
