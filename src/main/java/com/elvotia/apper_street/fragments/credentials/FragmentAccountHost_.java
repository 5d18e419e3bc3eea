/*
 * Subclass of FragmentAccountHost that fills its text ids, letter width and service instances in
 * onCreate, then binds the login container, pager wrapper, tab layout and pager when the view is
 * created. The order is: onCreate runs init_ under this fragment's notifier; onCreateView keeps
 * the root; onViewCreated notifies, so onViewChanged looks the views up in that root and calls
 * initViews. init runs at the end of init_, before the parent's onCreate and before any view
 * exists.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views_group.BindTabLayout;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires FragmentAccountHost: its text ids, the tab width unit and its views; initViews runs once
 * they are bound.
 */
public final class FragmentAccountHost_ extends FragmentAccountHost
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so that its registration lands here;
        // restoring the previous one afterwards leaves any outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null while no root is held, so lookups made before onCreateView or after onDestroyView
        // find nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All bound views are cleared with the root so none outlives the destroyed view; the next
        // onViewChanged binds them again.
        fl_container_login = null;
        ll_vp_account = null;
        tab_layout = null;
        vp_fragments = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_profile = resources_.getInteger(R.integer.text_profile);
        text_allergens_customer = resources_.getInteger(R.integer.text_allergens_customer);
        text_payment_methods = resources_.getInteger(R.integer.text_payment_methods);
        text_notifications = resources_.getInteger(R.integer.text_notifications);
        // getDimension returns a float in pixels for the current screen density.
        widthLetter = resources_.getDimension(R.dimen._10dp);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // These two are assigned without a cast, so the field types choose the type through the
        // generic return of internalFindViewById.
        fl_container_login = hasViews.internalFindViewById(R.id.fl_container_login);
        ll_vp_account = hasViews.internalFindViewById(R.id.ll_vp_account);
        tab_layout = ((BindTabLayout) hasViews.internalFindViewById(R.id.tab_layout));
        vp_fragments = ((BindViewPager) hasViews.internalFindViewById(R.id.vp_fragments));
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAccountHost_.FragmentBuilder_, FragmentAccountHost>
    {


        @Override
        public FragmentAccountHost build() {
            // The subclass is instantiated so that the injection in onCreate and the view binding
            // run; the builder's args become the fragment's arguments.
            FragmentAccountHost_ fragment_ = new FragmentAccountHost_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
