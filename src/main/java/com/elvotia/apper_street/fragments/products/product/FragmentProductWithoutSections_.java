/*
 * Completes FragmentProductWithoutSections with its dependencies and its views. In onCreate it
 * reads dimension and integer resources, fetches shared service and adapter instances with the
 * activity as context, and then calls init(). After the view is created it finds each view by id,
 * attaches click listeners and calls initViews(). A temporary swap of the static notifier during
 * onCreate registers this fragment on its own notifier, and onViewCreated fires that notifier.
 * onDestroyView clears every view reference, destroyObjects is delayed on the UI thread, and
 * FragmentBuilder_ creates instances with their arguments.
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
import com.elvotia.apper_street.adapters.ProductsRelatedAdapter_;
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

public final class FragmentProductWithoutSections_ extends FragmentProductWithoutSections implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. internalFindViewById searches it and returns null while it is
     * unset.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the swap is in place, registerOnViewChangedListener inside init_ registers on this
        // fragment's notifier. The previous notifier is restored afterwards so other fragments are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so every resource value and service is assigned before
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // view of the wrong type fails with ClassCastException at the caller's cast.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view that the superclass inflated so that the id lookups can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are cleared after super.onDestroyView, so they are null until onViewChanged
        // binds a new view.
        contentView_ = null;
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
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must return the attached activity here; init_ is called only from
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns the value in pixels as a float.
        heightWithBullets = resources_.getDimension(R.dimen._220dp);
        heightWithoutBullets = resources_.getDimension(R.dimen._200dp);
        marginWithBullets = resources_.getDimension(R.dimen._30dp);
        marginWithoutBullets = resources_.getDimension(R.dimen._10dp);
        // These fields hold integer resource values, not strings. getScreenNameForGoogleAnalytics,
        // for example, passes such a value to appearance to get its text.
        text_yes = resources_.getInteger(R.integer.text_yes);
        text_no = resources_.getInteger(R.integer.text_no);
        text_uds = resources_.getInteger(R.integer.text_uds);
        text_call_establishment_asking_allergens = resources_.getInteger(R.integer.text_call_establishment_asking_allergens);
        text_call = resources_.getInteger(R.integer.text_call);
        text_close = resources_.getInteger(R.integer.text_close);
        text_ga_screen_detail_product_without_sections = resources_.getInteger(R.integer.text_ga_screen_detail_product_without_sections);
        // Each service comes from getInstance_, so the fragment shares those objects instead of
        // creating its own.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        products = Products_.getInstance_(getActivity());
        cart = ShoppingCart_.getInstance_(getActivity());
        imagesAdapter = ProductImagesPageAdapter_.getInstance_(getActivity());
        // Fills the @Bean field declared in FragmentProductWithoutSections.
        productsRelatedAdapter = ProductsRelatedAdapter_.getInstance_(getActivity());
        // init() runs last, after every field above has been assigned.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, passing itself as the HasViews source, now that
        // contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the current template's layout. Click
        // listeners below are attached only to views that were found.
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
        // The plus and minus views are looked up only to attach their click listeners; no field
        // keeps them.
        View view_rpv_plus_unit = hasViews.internalFindViewById(R.id.rpv_plus_unit);
        View view_rpv_minus_unit = hasViews.internalFindViewById(R.id.rpv_minus_unit);
        if (vg_favorite != null) {
            vg_favorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithoutSections_.this.vg_favorite();
                }

            });
        }
        if (vg_allergens != null) {
            vg_allergens.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithoutSections_.this.vg_allergens();
                }

            });
        }
        if (view_rpv_plus_unit != null) {
            view_rpv_plus_unit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithoutSections_.this.rpv_plus_unit();
                }

            });
        }
        if (view_rpv_minus_unit != null) {
            view_rpv_minus_unit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProductWithoutSections_.this.rpv_minus_unit();
                }

            });
        }
        // initViews runs only after every view field is bound and every listener is set.
        initViews();
    }

    @Override
    protected void destroyObjects() {
        // The superclass's destroyObjects runs 500 ms later on the UI thread, not at the moment of
        // the call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the implementation in
                // FragmentProductWithoutSections, not this override, so the task does not schedule
                // itself again.
                FragmentProductWithoutSections_.super.destroyObjects();
            }

        }, 500L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentProductWithoutSections> {

        @Override
        public FragmentProductWithoutSections build() {
            // Always creates this subclass so that the wiring above applies, and passes it the
            // arguments collected by the builder.
            FragmentProductWithoutSections_ fragment_ = new FragmentProductWithoutSections_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
