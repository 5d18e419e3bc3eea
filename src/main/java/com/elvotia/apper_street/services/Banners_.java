/*
 * Creates a new Banners on every getInstance_ call instead of sharing one, and wires in the
 * GlobalCache singleton and the comparators. rebind swaps the context and runs the wiring again.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.utilities.Comparators_;

public final class Banners_
    extends Banners
{

    private Context context_;

    private Banners_(Context context) {
        context_ = context;
        init_();
    }

    public static Banners_ getInstance_(Context context) {
        return new Banners_(context);
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
        comparators = Comparators_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
