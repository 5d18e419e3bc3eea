/*
 * Gives each caller a new pager adapter with appearance set from its context; rebind swaps the
 * context and sets appearance again.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;

public final class BannerPageAdapter_
    extends BannerPageAdapter
{

    private Context context_;

    private BannerPageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static BannerPageAdapter_ getInstance_(Context context) {
        // Not shared: each call returns a new instance.
        return new BannerPageAdapter_(context);
    }

    private void init_() {
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
