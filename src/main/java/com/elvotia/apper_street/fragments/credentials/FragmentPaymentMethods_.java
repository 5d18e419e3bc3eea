/*
 * Supplies FragmentPaymentMethods' services, its colour id and its list view. onCreate swaps in
 * this fragment's notifier around init_ and the base onCreate. init_ reads the integer resource,
 * looks up the beans and registers for view callbacks. onViewCreated then fires onViewChanged,
 * which binds the RecyclerView and calls initViews, while onDestroyView drops the references.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.StringAdapter_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ExtrasInfo_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires FragmentPaymentMethods: its colour id, services and list; initViews runs once the list is
 * bound.
 */
public final class FragmentPaymentMethods_ extends FragmentPaymentMethods
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier is private to this fragment, so only its own registration receives the view
     * callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The swap ties the registration made in init_ to this fragment, and restoring the
        // previous notifier afterwards leaves any outer notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The lookup gives null once the view is destroyed or before it exists.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the list field lets the old view tree be released; the next view creation binds
        // it again.
        rv_payment_methods = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources come from the activity, which exists here because init_ runs from onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before any view is created, so initViews already sees the value.
        color_text_id = resources_.getInteger(R.integer.color_text_id);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        extrasInfo = ExtrasInfo_.getInstance_(getActivity());
        // The adapter comes from StringAdapter_.getInstance_ with the activity.
        adapter = StringAdapter_.getInstance_(getActivity());
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        rv_payment_methods = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_payment_methods));
        // initViews runs on every view creation, so a fragment that comes back from the back stack
        // refills its list.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPaymentMethods_.FragmentBuilder_, FragmentPaymentMethods>
    {


        @Override
        public FragmentPaymentMethods build() {
            FragmentPaymentMethods_ fragment_ = new FragmentPaymentMethods_();
            // The builder's args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
