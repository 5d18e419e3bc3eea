/*
 * Generated subclass of FragmentLastOrders that supplies injection and view binding. onCreate sets
 * the analytics resource integer and the service beans, among them shoppingCart, before the base
 * onCreate runs. onCreateView keeps the root view, and onViewCreated triggers onViewChanged. That
 * method looks up the five views, hooks vg_repeat_order and then calls initViews, which is where
 * the orders request starts. onDestroyView clears every bound field, and builder() returns
 * instances of this subclass.
 */
package com.elvotia.apper_street.fragments.customer;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.refineria.apper_street.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLastOrders_
    extends FragmentLastOrders
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call in init_ attach to this fragment's
        // notifier; the notifier it replaced is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view together, so the destroyed hierarchy is not kept
        // reachable from the fragment.
        contentView_ = null;
        sp_orders = null;
        vg_orders = null;
        vg_products = null;
        tv_total_price = null;
        tv_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_ga_screen_last_orders = resources_.getInteger(R.integer.text_ga_screen_last_orders);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        // vg_repeat_order depends on shoppingCart, which is set only here.
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        // init() runs last, after every bean has been assigned.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sp_orders = ((Spinner) hasViews.internalFindViewById(R.id.sp_orders));
        vg_orders = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_orders));
        vg_products = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_products));
        tv_total_price = ((TextView) hasViews.internalFindViewById(R.id.tv_total_price));
        tv_text = ((TextView) hasViews.internalFindViewById(R.id.tv_text));
        // The repeat button is not kept as a field, and a template without it gets no handler.
        View view_vg_repeat_order = hasViews.internalFindViewById(R.id.vg_repeat_order);
        if (view_vg_repeat_order != null) {
            view_vg_repeat_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentLastOrders_.this.vg_repeat_order();
                }
            });
        }
        // initViews has to follow the lookups, because it starts the API call whose callback
        // writes into these fields.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLastOrders_.FragmentBuilder_, FragmentLastOrders>
    {

        @Override
        public FragmentLastOrders build() {
            // The builder returns this subclass so that the injection and binding above apply.
            FragmentLastOrders_ fragment_ = new FragmentLastOrders_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
