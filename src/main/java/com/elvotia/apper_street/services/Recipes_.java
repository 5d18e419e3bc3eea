/*
 * Builds a new Recipes bean on every getInstance_ call, each wired to the shared cache; rebind
 * switches the context and wires the cache again.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

public final class Recipes_
    extends Recipes
{
    private Context context_;

    private Recipes_(Context context) {
        context_ = context;
        init_();
    }

    public static Recipes_ getInstance_(Context context) {
        return new Recipes_(context);
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
