/*
 * Shows the detail screen for a product that has no sections, with a grid of related products
 * below it and plus and minus buttons that change that product's units in the shared cart. Tapping
 * a related product records the current product and category as the previous ones in the shared
 * products state. It then either pushes the sectioned product fragment or redraws this same
 * fragment in place with the new product. The related grid and the app bar handling use view
 * fields that are bound only after the layout is inflated, so that work starts from
 * onActivityCreated.
 */
package com.elvotia.apper_street.fragments.products.product;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.ProductsRelatedAdapter;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.models.ProductCart;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentProductWithoutSections extends FragmentProduct {

    @IntegerRes
    protected int text_ga_screen_detail_product_without_sections;

    @Bean
    protected ProductsRelatedAdapter productsRelatedAdapter;


    /**
     * Only the product is kept; the unit count held by the cart entry is not read here.
     */
    public void setProductCart(ProductCart productCart) {
        currentProduct = productCart.getProduct();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource id comes from the active template, so the inflated hierarchy depends
        // on the current appearance.
        return inflater.inflate(appearance.getTemplate().getIdResourceFragmentProductWithoutSections(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the superclass setup, when recycler_view is already bound.
        setRecyclerView();
    }

    private void setRecyclerView() {
        CommonItemDecoration itemDecoration = appearance.getTemplate().fragmentProductsRelatedItemDecoration();
        recycler_view.addItemDecoration(itemDecoration);
        // The column count is read from the same decoration that is added above, so the spacing
        // and the grid agree.
        recycler_view.setLayoutManager(new GridLayoutManager(app, itemDecoration.getNumberColumns()));
        recycler_view.setHasFixedSize(true);
        // The adapter is initialised with this fragment each time it is attached; reloadFragment
        // repeats this call for a new product.
        recycler_view.setAdapter(productsRelatedAdapter.init(this));

        // Handler() binds to the looper of the thread that calls it, so the scroll back to the
        // first item runs on that thread about 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_view.scrollToPosition(0);
            }
        }, 200);
    }


    @Click
    protected void rpv_plus_unit() {
        cart.addProductOrIncrementUnitsByOne(currentProduct);
        // The label is reread from the cart after each change, not counted here, so it shows
        // whatever the cart holds.
        tv_units_added.setText(cart.getUnitsAddedProduct(currentProduct));
    }

    @Click
    protected void rpv_minus_unit() {
        cart.removeProductOrReduceUnitsByOne(currentProduct);
        tv_units_added.setText(cart.getUnitsAddedProduct(currentProduct));
    }


    //------------------------------------------------------------------
    // Para cuando se hace click en un producto
    // de los que aparecen debajo del producto
    //------------------------------------------------------------------
    public void changeProductFromRelatedProduct(Product product) {
        expandToolbar();

        // Products are compared by id. If the tapped product is the one already shown, the toolbar
        // expands and nothing else changes.
        if(product.getId() != currentProduct.getId()) {
            products.setPreviousProduct(currentProduct);
            products.setPreviousCategory(products.getCurrentCategory());
            products.setCurrentCategory(product.getCategoryId());
            products.setCurrentProduct(product);
            // currentProduct is read back from the shared state so that this fragment and products
            // point at the same product.
            currentProduct = products.getCurrentProduct();

            // A product with sections needs the other fragment, so a new
            // FragmentProductWithSections_ is added. Otherwise this fragment redraws itself in
            // place.
            if(product.hasSections()) {
                app.getCurrentNavigationActivity().addFragmentWithDelay(new FragmentProductWithSections_(), true);
            } else {
                reloadFragment();
            }
        }
    }


    public void reloadFragment() {
        // If getTitleToolbar returns null, the product's name is used as the title.
        if(getTitleToolbar() == null) {
            app.getCurrentNavigationActivity().setTitleToolbar(currentProduct.getName());
        } else {
            app.getCurrentNavigationActivity().setTitleToolbar(getTitleToolbar());
        }

        initViews();
        updateViews();
        // Re-initialising and reattaching the adapter refreshes the related grid for the new
        // product.
        recycler_view.setAdapter(productsRelatedAdapter.init(this));
        expandToolbar();
    }


    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_detail_product_without_sections);

    }


    // Para que se expanda el toolbar
    public void expandToolbar() {
        // The casts require app_bar_layout to be a direct child of a CoordinatorLayout, or a
        // ClassCastException is thrown.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if(null != behavior){
            // An offset of 0 places the bar at its fully expanded position. The fling call that
            // follows passes a null target, zero x velocity, 1 as y velocity and false for
            // consumed.
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedFling(coordinator_layout, app_bar_layout, null, 0, 1, false);
        }
    }

}
