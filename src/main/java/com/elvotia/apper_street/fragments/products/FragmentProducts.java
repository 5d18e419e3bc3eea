/*
 * Supplies the shared product-list fragment with the products of the current category, and titles
 * the toolbar with that category's name. The empty-list text comes from a resource id, and a
 * product stays in the list when its favorite mark is undone.
 */
package com.elvotia.apper_street.fragments.products;

import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.Products;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/** @noinspection ALL*/
@EFragment
public class FragmentProducts extends FragmentBaseProducts {

    @Bean               protected Products products;

    // Default values
    @IntegerRes
    protected int		text_products_empty;

    @Override
    protected List<Product> getProducts() {
        // The list is fetched fresh from the products service for the current category each time
        // it is asked for.
        return products.getAllByCategory(getContext());
    }

    @Override protected String getTitleToolbar() {
        // Requires a current category to be set before the toolbar title is requested.
        return products.getCurrentCategory().getName();
    }
    @Override
    protected boolean removeProductFromListOnUndoFavorite() {
        return false;
    }
    @Override protected String getTitleEmptyProducts() {
        // text_products_empty is an integer id, resolved to text by appearance.
        return appearance.getTextById(text_products_empty);
    }
}
