/*
 * Makes ProductsRelatedAdapter objects with app from ApperApp_ and appearance and products looked
 * up from the given context. products must be set before init runs, since init reads the current
 * product and all products through it. rebind sets a new context and looks the three up again.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Products_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class ProductsRelatedAdapter_
    extends ProductsRelatedAdapter
{

    private Context context_;

    private ProductsRelatedAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProductsRelatedAdapter_ getInstance_(Context context) {
        return new ProductsRelatedAdapter_(context);
    }

    private void init_() {
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
        products = Products_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
