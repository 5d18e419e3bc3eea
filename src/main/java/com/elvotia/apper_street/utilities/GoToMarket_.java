/*
 * Subclass of GoToMarket created with a Context through getInstance_. init_ sets no fields, so
 * rebind only replaces the stored context.
 */
package com.elvotia.apper_street.utilities;

import android.content.Context;

public final class GoToMarket_
    extends GoToMarket
{

    private Context context_;

    private GoToMarket_(Context context) {
        context_ = context;
        init_();
    }

    public static GoToMarket_ getInstance_(Context context) {
        return new GoToMarket_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
