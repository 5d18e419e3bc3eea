/*
 * Wires up FragmentPromotions. onCreate first runs init_, which reads the analytics screen
 * integer, takes each bean from its getInstance_ factory and calls init(), and only then runs the
 * superclass onCreate. Once the superclass has built the view, onViewCreated fires the notifier.
 * onViewChanged then looks up the page indicator, pager and close image in the stored content view
 * and calls initViews(). onDestroyView drops every view reference, so nothing outlives the view it
 * came from.
 */
package com.elvotia.apper_street.fragments.promotions;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.BannerPageAdapter_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Banners_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of FragmentPromotions that injects resources, beans and views.
 */
public final class FragmentPromotions_
    extends FragmentPromotions
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Belongs to this instance, so registerOnViewChangedListener in init_ attaches this fragment
     * to its own notifier and to no other fragment's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier being registered against is static, so it is swapped for this fragment's
        // own one only while init_ and the superclass onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so a fragment created inside another
        // one's onCreate does not leave the outer one's registrations pointing at the wrong
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null rather than throwing when asked before onCreateView or after onDestroyView,
        // since contentView_ is null outside that span.
        return ((contentView_ == null)?(T) null:(T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view that the superclass built, so that internalFindViewById can search it
        // later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The superclass fields are cleared as well, so code running after the view is destroyed
        // finds null rather than detached widgets.
        contentView_ = null;
        pi_banners = null;
        vp_banners = null;
        iv_close = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Must run while this fragment's notifier is the current one, which onCreate makes sure
        // of.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_ga_screen_banners = resources_.getInteger(R.integer.text_ga_screen_banners);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        adapter = BannerPageAdapter_.getInstance_(getActivity());
        banners = Banners_.getInstance_(getActivity());
        // Called last, so init() can already use the resource value and every bean.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass onViewCreated, when contentView_ is set, so the lookups in
        // onViewChanged find real widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pi_banners = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.pi_banners));
        vp_banners = ((ViewPager) hasViews.internalFindViewById(R.id.vp_banners));
        iv_close = ((ImageView) hasViews.internalFindViewById(R.id.iv_close));
        // The view fields are assigned before initViews() runs, so it can use them.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentPromotions>
    {

        @Override
        public FragmentPromotions build() {
            FragmentPromotions_ fragment_ = new FragmentPromotions_();
            // The arguments collected by the builder become the fragment's arguments before the
            // instance is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
