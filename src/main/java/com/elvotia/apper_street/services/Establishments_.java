package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.utilities.Comparators_;
import com.elvotia.apper_street.utilities.System_;

public final class Establishments_
    extends Establishments
{

    private Context context_;

    private Establishments_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance. Only the cache is a shared singleton.
     */
    public static Establishments_ getInstance_(Context context) {
        return new Establishments_(context);
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
        comparators = Comparators_.getInstance_(context_);
        system = System_.getInstance_(context_);
    }

    /**
     * Re-resolves cache, comparators and system for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
