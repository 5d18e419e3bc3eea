/*
 * Supplies ExtrasInfo with the shared GlobalCache_ instance for the given context, a new object
 * per getInstance_ call, rewired again whenever rebind is called.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

public final class ExtrasInfo_
    extends ExtrasInfo
{

    private Context context_;

    private ExtrasInfo_(Context context) {
        context_ = context;
        init_();
    }

    public static ExtrasInfo_ getInstance_(Context context) {
        return new ExtrasInfo_(context);
    }

    private void init_() {
        cache = GlobalCache_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
