/*
 * Supplies the shared product-list fragment with the customer's favorite products, plus the
 * toolbar title and the empty-list text. It also asks that a product leave the list once its
 * favorite mark is undone.
 */
package com.elvotia.apper_street.fragments.products;

import com.elvotia.apper_street.models.Product;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/** @noinspection unused*/
@EFragment
public class FragmentFavoriteProducts extends FragmentBaseProducts {

    /**
     * Integer resource values that serve as text ids for appearance.getTextById. They are not the
     * strings themselves.
     */
    @IntegerRes protected int	text_favorites;
    @IntegerRes protected int	text_no_favorites;

    /*
    * Configure
    */
    @Override protected boolean removeProductFromListOnUndoFavorite() { return true; }

    /*
    * Abstract methods
    */
    @Override
    protected List<Product> getProducts() {
        // The list comes straight from the current customer, so it reflects that customer's
        // favorites as they stand.
        return currentCustomer.getFavoriteProducts();
    }
    @Override protected String getTitleToolbar() {
        return appearance.getTextById(text_favorites);
    }
    @Override protected String getTitleEmptyProducts() {
        return appearance.getTextById(text_no_favorites);
    }
}
