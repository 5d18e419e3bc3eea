/*
 * Shows a grid of categories chosen by the id and root flag given through setCategoryId.
 * setRecyclerView looks that id up among all categories. It shows the found category's
 * subcategories, only the category itself when marked root, or every category when the id matches
 * none. It also sets the toolbar title to the category name or a default text, and refreshViews
 * runs it again after a filter change.
 */
package com.elvotia.apper_street.fragments.products;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.CategoriesAdapter;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Category;
import com.elvotia.apper_street.services.Categories;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentCategories extends FragmentBaseCategoriesProducts {

    @ViewById protected RecyclerView rv_categories;

    @Bean protected CategoriesAdapter adapter;
    @Bean protected Categories categoriesService;

    @IntegerRes protected int text_categories, text_ga_screen_categories;

    /**
     * Both stay at 0 and false unless setCategoryId is called.
     */
    private int categoryId;
    private boolean isRootCategory;


    /* Initialization */

    public void setCategoryId(int categoryId, boolean isRootCategory) {
        this.categoryId = categoryId;
        this.isRootCategory = isRootCategory;
    }



    /* Common Android Methods */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Categories use their own template view, not the products one.
        return appearance.getTemplate().fragmentCategories();
    }



    /* Auxiliary Abstract Methods */

    @Override
    protected void refreshViews(boolean isFreeMeat) {
        // Stores the choice, updates the toolbar icon and rebuilds the grid.
        currentCustomer.setIsFreeMeatActive(isFreeMeat);
        updateIconToolbarDependOnChooseCustomer();
        setRecyclerView();
    }

    @Override
    protected String getTitleToolbar() {
        // Returns null so the base onResume leaves the title alone; setRecyclerView sets it
        // instead.
        return null;
    }



    /* Initialization Methods */

    @AfterViews
    protected void initViews() {
        super.initViews();
        setRecyclerView();
    }



    /* Google Analytics */

    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_categories);
    }



    /* Auxiliary Methods */

    private void setRecyclerView() {
        if (rv_categories != null) {
            // The column count depends on whether category images are enabled.
            CommonItemDecoration itemDecoration = appearance.getTemplate().fragmentCategoriesItemDecoration(appearance.getBehaviour().isCategoryImagesActive());

            // Added once, as refreshViews sets the list up again on the same view.
            if (rv_categories.getItemDecorationCount() == 0) {
                rv_categories.addItemDecoration(itemDecoration);
            }
            // The layout manager is replaced on every call, while the decoration is kept from the
            // first call.
            rv_categories.setLayoutManager(new GridLayoutManager(app, itemDecoration.getNumberColumns()));
            rv_categories.setHasFixedSize(true);

            // Searched over the full list by categoryId; a null result means no match.
            Category category = categoriesService.getCategory(categoriesService.getAll(), categoryId);

            app.getCurrentNavigationActivity().setTitleToolbar((category == null) ? appearance.getTextById(text_categories) : category.getName());

            List<Category> categories;

            if (category == null) {
                categories = categoriesService.getAll();
            }
            else {
                // For example, id 5 with the root flag off lists the subcategories of category 5;
                // with the flag on it lists only category 5.
                categories = (isRootCategory) ? Arrays.asList(category) : category.getCategories();
            }
            adapter.setContext(getContext());
            // The adapter is reused across calls and receives the new list each time.
            adapter.setCategories(categories);

            rv_categories.setAdapter(adapter);
        }
    }



    /* Reduce Memory Methods */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyObjects();
    }

    /**
     * Runs 500 ms later on the UI thread, so rv_categories may already be null by then, or belong
     * to a view made again meanwhile, which is left alone.
     */
    @UiThread(delay = 500)
    protected void destroyObjects() {
        if (rv_categories != null && getView() == null) {
            // Same cleanup as the product list: children and adapter are dropped before the field
            // is cleared.
            rv_categories.removeAllViews();
            rv_categories.setAdapter(null);
            rv_categories = null;
        }
    }

}
