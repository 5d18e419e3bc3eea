/*
 * Wires up FragmentEditOrderShoppingCart with the same life cycle as the other AndroidAnnotations
 * subclasses. In onCreate, init_ reads the analytics screen integer, fills in each bean from its
 * getInstance_ factory, including the cart, product adapter and toast, and calls init(), all
 * before the superclass onCreate runs. After onViewCreated, onViewChanged finds the product
 * RecyclerView and attaches click handlers to the edit and confirm views. It then calls
 * initViews(). Every view lookup goes through contentView_, which is set only between onCreateView
 * and onDestroyView.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.ProductCartAdapter_;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentEditOrderShoppingCart_
    extends FragmentEditOrderShoppingCart
    implements HasViews, OnViewChangedListener
{

    /**
     * This is the fragment's own notifier. onCreate makes it the current one for a while, so the
     * listener registered in init_ ends up here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ and the superclass onCreate keeps this registration
        // apart from any other fragment being created at the same moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier whether or not it was null, so nesting stays balanced.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup yields null, and
        // onViewChanged checks the click targets for that null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view, and it is kept so that internalFindViewById can search
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the field filled in by onViewChanged, so the list is not kept past its view.
        rv_products_shopping_cart = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the value from the activity's resources, so the activity must already be attached
        // when onCreate runs.
        text_ga_screen_edit_order = resources_.getInteger(R.integer.text_ga_screen_edit_order);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        adapter = ProductCartAdapter_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        // Runs after every bean is assigned, so init() can use any of them.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass has finished onViewCreated, with contentView_ already
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_products_shopping_cart = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_products_shopping_cart));
        // These views are only looked up to attach clicks and are never stored, so onDestroyView
        // has nothing to clear for them.
        View view_rl_edit = hasViews.internalFindViewById(R.id.rl_edit);
        View view_vg_confirm_order = hasViews.internalFindViewById(R.id.vg_confirm_order);
        // Tolerates a layout without this view: no listener is attached, and rl_edit() can then
        // never be reached by a click.
        if (view_rl_edit != null) {
            view_rl_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Hands the click to the superclass method, so the behaviour lives there and
                    // not in this anonymous class.
                    FragmentEditOrderShoppingCart_.this.rl_edit();
                }
            });
        }
        // Same null guard for the confirm view. A layout missing it simply has no confirm action.
        if (view_vg_confirm_order != null) {
            view_vg_confirm_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentEditOrderShoppingCart_.this.vg_confirm_order();
                }
            });
        }
        // Runs last, after the list field and both click handlers are in place.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentEditOrderShoppingCart_.FragmentBuilder_, FragmentEditOrderShoppingCart>
    {

        @Override
        public FragmentEditOrderShoppingCart build() {
            FragmentEditOrderShoppingCart_ fragment_ = new FragmentEditOrderShoppingCart_();
            // The instance built here carries the builder's arguments, which the fragment can read
            // later through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
