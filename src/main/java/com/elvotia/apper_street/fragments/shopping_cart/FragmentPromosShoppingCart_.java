/*
 * Binds FragmentPromosShoppingCart to its views, resources and beans. onCreate reads the text ids
 * and fetches the beans before the parent's onCreate runs, and onCreateView keeps the view the
 * parent built. onViewCreated then notifies onViewChanged, which finds the promo containers and
 * the code field, attaches the apply, remove and continue clicks, and only then calls initViews.
 * onDestroyView clears the stored view and the bound fields, so each new view is bound afresh.
 * Instances come from builder(), which carries the fragment arguments.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvotia.apper_street.dialogs.CustomToast_;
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

public final class FragmentPromosShoppingCart_
    extends FragmentPromosShoppingCart
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ and the parent's onCreate run,
        // so the registerOnViewChangedListener call in init_ attaches this fragment to it; the
        // previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null while no view is stored, that is before onCreateView or after onDestroyView;
        // onViewChanged checks each click view for null before wiring it.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept so internalFindViewById has something to search.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and the bound fields are cleared after the parent has torn down its view, so no
        // destroyed view stays referenced until the next one is bound.
        contentView_ = null;
        vg_applied_promos = null;
        vg_promos = null;
        et_discount_code = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used directly, so init_ needs the fragment attached to an activity,
        // which holds by the time onCreate runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Integer resources are read once here and kept as text ids for later lookups.
        text_ga_screen_promos = resources_.getInteger(R.integer.text_ga_screen_promos);
        text_choose_products = resources_.getInteger(R.integer.text_choose_products);
        text_promotion_incomplete = resources_.getInteger(R.integer.text_promotion_incomplete);
        text_generic_error = resources_.getInteger(R.integer.text_generic_error);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        // init() runs after every resource and bean field is set, and before the parent's
        // onCreate.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before any listener, so the click handlers and initViews can use them.
        vg_applied_promos = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_applied_promos));
        vg_promos = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_promos));
        et_discount_code = ((EditText) hasViews.internalFindViewById(R.id.et_discount_code));
        View view_tv_apply_code = hasViews.internalFindViewById(R.id.tv_apply_code);
        View view_tv_remove_code = hasViews.internalFindViewById(R.id.tv_remove_code);
        View view_vg_continue = hasViews.internalFindViewById(R.id.vg_continue);
        if (view_tv_apply_code != null) {
            view_tv_apply_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentPromosShoppingCart_.this.tv_apply_code();
                }
            });
        }
        if (view_tv_remove_code != null) {
            view_tv_remove_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentPromosShoppingCart_.this.tv_remove_code();
                }
            });
        }
        if (view_vg_continue != null) {
            view_vg_continue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentPromosShoppingCart_.this.vg_continue();
                }
            });
        }
        // initViews runs last, after the fields and listeners are in place.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPromosShoppingCart_.FragmentBuilder_, FragmentPromosShoppingCart>
    {

        @Override
        public FragmentPromosShoppingCart build() {
            // The builder creates the bound subclass and hands it the collected arguments.
            FragmentPromosShoppingCart_ fragment_ = new FragmentPromosShoppingCart_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
