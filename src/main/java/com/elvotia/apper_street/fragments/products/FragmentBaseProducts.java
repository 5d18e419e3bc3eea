/*
 * Base for screens listing products in a grid. initViews shows the tutorial once per instance,
 * sets up the grid from the template's item decoration, and fills it from the subclass's
 * getProducts, or shows the empty placeholder when that list is empty. When a subclass removes
 * products on undoing a favourite, the adapter gets a listener that rebuilds the list once it
 * empties. After the view is destroyed, a delayed step clears the recycler.
 */
package com.elvotia.apper_street.fragments.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotia.apper_street.adapters.ProductsAdapter;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.services.Tutorial;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public abstract class FragmentBaseProducts extends FragmentBaseCategoriesProducts {

    /**
     * Null from the delayed destroyObjects onwards, which setUpRecyclerView checks for.
     */
    @ViewById protected RecyclerView rv_products;
    @ViewById protected View vg_root_no_records;
    @ViewById protected TextView tv_text;

    @Bean protected Products products;
    @Bean protected ProductsAdapter adapter;
    @Bean protected Tutorial tutorial;

    @IntegerRes protected int text_ga_screen_list_products;

    /**
     * Set in init, which runs once per instance, and cleared in initViews, which runs for each new
     * view, so the tutorial check happens only once per instance.
     */
    private boolean showTutorial;


    /* Common Android Methods */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentProducts();
    }



    /* Initialization Methods */

    @Override
    protected void init() {
        super.init();
        showTutorial = true;
    }

    @AfterViews
    protected void initViews() {
        super.initViews();

        // [TUTORIAL] Showing tutorial if it has not been shown yet
        if (showTutorial) {
            showTutorial = false;
            // Tutorial decides whether the products tutorial is actually shown.
            tutorial.showTutorialIfNeeded(app.getCurrentNavigationActivity(), Tutorial.TUTORIAL_PRODUCTS);
        }

        // The decoration also gives the column count, so the grid's columns match its spacing.
        CommonItemDecoration itemDecoration = appearance.getTemplate().fragmentProductsItemDecoration();

        // Added on each initViews, each time to a newly created recycler.
        rv_products.addItemDecoration(itemDecoration);
        rv_products.setLayoutManager(new GridLayoutManager(app, itemDecoration.getNumberColumns()));
        rv_products.setHasFixedSize(true);
        setUpRecyclerView();

        // Text shown in the placeholder when the product list is empty.
        tv_text.setText(getTitleEmptyProducts());
    }

    /**
     * Called from initViews, refreshViews and the empty-favourites listener; the null check covers
     * calls made after destroyObjects has cleared rv_products.
     */
    private void setUpRecyclerView() {
        if (rv_products != null) {
            if (getProducts().isEmpty()) {
                vg_root_no_records.setVisibility(View.VISIBLE);
                rv_products.setVisibility(View.GONE);
            }

            else {
                // Only screens that drop a product when its favourite is undone get the listener,
                // so the adapter can report when the last one is gone.
                if (removeProductFromListOnUndoFavorite()) {
                    rv_products.setAdapter(adapter.init(getContext(), getChildFragmentManager(), getProducts(), doOnEmptyFavorites()));
                }
                else {
                    rv_products.setAdapter(adapter.init(getContext(), getChildFragmentManager(), getProducts()));
                }
                rv_products.setVisibility(View.VISIBLE);
                vg_root_no_records.setVisibility(View.GONE);
            }
        }
    }

    private ProductsAdapter.Listener doOnEmptyFavorites() {
        return new ProductsAdapter.Listener() {
            @Override
            public void onEmptyFavorites() {
                // Re-runs the setup, which now finds an empty list and shows the placeholder.
                setUpRecyclerView();
            }
        };
    }



    /* Google Analytics */

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_list_products);
    }



    /* Reduce Memory Methods */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup is deferred; see destroyObjects.
        destroyObjects();
    }

    /**
     * Runs 500 ms later on the UI thread, so rv_products may already be null by then, or belong to
     * a view made again meanwhile, which is left alone.
     */
    @UiThread(delay = 500)
    protected void destroyObjects() {
        // [Destroying objects]
        if (rv_products != null && getView() == null) {
            // Clears the children and adapter so the recycler no longer holds item views or the
            // adapter.
            rv_products.removeAllViews();
            rv_products.setAdapter(null);
            rv_products = null;
        }
    }



    /* Auxiliary Methods */

    protected abstract List<Product> getProducts();

    protected abstract boolean removeProductFromListOnUndoFavorite();

    protected abstract String getTitleEmptyProducts();

    /**
     * Stores the choice, updates the toolbar icon and rebuilds the adapter from getProducts, which
     * the subclass may filter by the new value.
     */
    protected void refreshViews(boolean isFreemeat) {
        currentCustomer.setIsFreeMeatActive(isFreemeat);
        updateIconToolbarDependOnChooseCustomer();
        setUpRecyclerView();
    }

}
