/*
 * Builds DictionaryAdapter objects and fills their app, appearance and dictionary fields from
 * ApperApp_ and from lookups on the given context. rebind replaces the context and fills them
 * again. Each getInstance_ call creates a separate adapter with its own terms lists.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Dictionary_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class DictionaryAdapter_
    extends DictionaryAdapter
{

    /**
     * Kept so that rebind can repeat the lookups with a new context.
     */
    private Context context_;

    private DictionaryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static DictionaryAdapter_ getInstance_(Context context) {
        return new DictionaryAdapter_(context);
    }

    private void init_() {
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
        dictionary = Dictionary_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
