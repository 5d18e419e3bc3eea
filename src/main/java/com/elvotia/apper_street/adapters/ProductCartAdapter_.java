/*
 * Creates ProductCartAdapter objects and fills their fields. text_without comes from the context's
 * integer resources, and shoppingCart and appearance come from lookups on the context. Because
 * init_ reads resources through context_, rebind with a new context also rereads text_without.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.ShoppingCart_;

public final class ProductCartAdapter_
    extends ProductCartAdapter
{

    private Context context_;

    private ProductCartAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProductCartAdapter_ getInstance_(Context context) {
        return new ProductCartAdapter_(context);
    }

    private void init_() {
        text_without = context_.getResources().getInteger(R.integer.text_without);
        shoppingCart = ShoppingCart_.getInstance_(context_);
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
