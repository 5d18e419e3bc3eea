/*
 * Subclass of FragmentProductWithSections that fills in the fields declared on it and on its
 * parents. On creation it reads dimensions and text ids from resources and sets the services, the
 * cart and the image adapter, all while this instance's notifier is current. After onCreateView
 * has stored the content view, onViewCreated fires onViewChanged. That binds the fifteen views,
 * hooks the favourite, allergens and add-to-cart clicks, and only then runs initViews.
 * onDestroyView drops every view reference, and destroyObjects runs the parent's cleanup on the UI
 * thread half a second later.
 */
package com.elvotia.apper_street.fragments.products.product;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.ProductImagesPageAdapter_;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Products_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the resources, singletons, views and click handlers declared on the parent class.
 */
public final class FragmentProductWithSections_ extends FragmentProductWithSections implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes the register call there attach this
        // fragment to it. The previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are set before the parent's onCreate, so any use of them there finds them ready.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no content view is held, that is before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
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
        // Every bound view is dropped so the old hierarchy is not kept. ll_sections must be bound
        // again by onViewChanged before newProductCart can redraw the sections.
        recycler_view = null;
        pi_images = null;
        fl_container_pi = null;
        coordinator_layout = null;
        app_bar_layout = null;
        tv_name = null;
        tv_description = null;
        tv_units_added = null;
        tv_price = null;
        tv_units = null;
        vp_images = null;
        vg_favorite = null;
        vg_allergens = null;
        iv_spicy = null;
        ll_sections = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Two heights and two margins are loaded, one pair for the case with bullets and one for
        // the case without.
        heightWithBullets = resources_.getDimension(R.dimen._220dp);
        heightWithoutBullets = resources_.getDimension(R.dimen._200dp);
        marginWithBullets = resources_.getDimension(R.dimen._30dp);
        marginWithoutBullets = resources_.getDimension(R.dimen._10dp);
        text_yes = resources_.getInteger(R.integer.text_yes);
        text_no = resources_.getInteger(R.integer.text_no);
        text_uds = resources_.getInteger(R.integer.text_uds);
        text_call_establishment_asking_allergens = resources_.getInteger(R.integer.text_call_establishment_asking_allergens);
        text_call = resources_.getInteger(R.integer.text_call);
        text_close = resources_.getInteger(R.integer.text_close);
        // text_validation_empty supplies the message shown when a required section is left empty
        // on add.
        text_validation_empty = resources_.getInteger(R.integer.text_validation_empty);
        text_ga_screen_detail_product_with_sections = resources_.getInteger(R.integer.text_ga_screen_detail_product_with_sections);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        products = Products_.getInstance_(getActivity());
        // The cart is the same service that the add button hands the finished line to.
        cart = ShoppingCart_.getInstance_(getActivity());
        imagesAdapter = ProductImagesPageAdapter_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now, when the content view is stored and the lookups can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts follow the layout's view types; a layout with another type under one of these
        // ids fails here with a cast error.
        recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        pi_images = (CirclePageIndicator) hasViews.internalFindViewById(R.id.pi_images);
        fl_container_pi = hasViews.internalFindViewById(R.id.fl_container_pi);
        coordinator_layout = (CoordinatorLayout) hasViews.internalFindViewById(R.id.coordinator_layout);
        app_bar_layout = (AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout);
        tv_name = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        tv_description = (TextView) hasViews.internalFindViewById(R.id.tv_description);
        tv_units_added = (TextView) hasViews.internalFindViewById(R.id.tv_units_added);
        tv_price = (TextView) hasViews.internalFindViewById(R.id.tv_price);
        tv_units = (TextView) hasViews.internalFindViewById(R.id.tv_units);
        vp_images = (ViewPager) hasViews.internalFindViewById(R.id.vp_images);
        vg_favorite = hasViews.internalFindViewById(R.id.vg_favorite);
        vg_allergens = hasViews.internalFindViewById(R.id.vg_allergens);
        iv_spicy = (ImageView) hasViews.internalFindViewById(R.id.iv_spicy);
        ll_sections = (ViewGroup) hasViews.internalFindViewById(R.id.ll_sections);
        // Add-to-cart has no field; it is looked up only to attach its click handler.
        View view_vg_add_to_cart = hasViews.internalFindViewById(R.id.vg_add_to_cart);
        // Each handler is attached only if the layout holds that view, since the template may
        // supply a layout without it.
        if (vg_favorite != null) {
            vg_favorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithSections_.this.vg_favorite();
                }

            });
        }
        if (vg_allergens != null) {
            vg_allergens.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithSections_.this.vg_allergens();
                }

            });
        }
        if (view_vg_add_to_cart != null) {
            view_vg_add_to_cart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithSections_.this.vg_add_to_cart();
                }

            });
        }
        // Runs after all fields are set, which the override needs because newProductCart fills
        // ll_sections.
        initViews();
    }

    @Override
    protected void destroyObjects() {
        // The parent's cleanup is posted to the UI thread and runs 500 ms later, not during this
        // call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Called through super so that the delayed task does not post itself again.
                FragmentProductWithSections_.super.destroyObjects();
            }

        }, 500L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentProductWithSections> {

        @Override
        public FragmentProductWithSections build() {
            // Always this subclass, so fragments made by the builder get the same injection as
            // re-created ones.
            FragmentProductWithSections_ fragment_ = new FragmentProductWithSections_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
