/*
 * Builds a new Dictionary on each call and injects its cache; rebind swaps the context and injects
 * the cache again.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

@SuppressWarnings("all")
public final class Dictionary_
    extends Dictionary
{

    private Context context_;

    private Dictionary_(Context context) {
        context_ = context;
        init_();
    }

    public static Dictionary_ getInstance_(Context context) {
        return new Dictionary_(context);
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
