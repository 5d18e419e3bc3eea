/*
 * Makes ProductsAdapter objects and fills all five injected fields: app from ApperApp_, and
 * appearance, products, currentCustomer and cart from lookups on the given context. The product
 * list, context and listener stay unset until the caller runs one of the init overloads. rebind
 * replaces the context and repeats only these lookups.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Products_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class ProductsAdapter_
    extends ProductsAdapter
{

    private Context context_;

    private ProductsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProductsAdapter_ getInstance_(Context context) {
        return new ProductsAdapter_(context);
    }

    private void init_() {
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
        products = Products_.getInstance_(context_);
        currentCustomer = CurrentCustomer_.getInstance_(context_);
        cart = ShoppingCart_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
