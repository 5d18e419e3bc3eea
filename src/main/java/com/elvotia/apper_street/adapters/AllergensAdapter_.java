/*
 * Gives each caller a new adapter with its app and appearance filled in; rebind swaps the context
 * and fetches appearance again for it.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class AllergensAdapter_
    extends AllergensAdapter
{

    private Context context_;

    private AllergensAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AllergensAdapter_ getInstance_(Context context) {
        return new AllergensAdapter_(context);
    }

    private void init_() {
        // app comes from the application-wide instance, not from the context.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
