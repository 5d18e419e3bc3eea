/*
 * Each getInstance_ call builds a new BlurEffect_ holding the given Context. Because init_ has
 * nothing to set up, rebind only swaps the stored Context.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.Context;

public final class BlurEffect_
    extends BlurEffect
{
    private Context context_;

    private BlurEffect_(Context context) {
        context_ = context;
        init_();
    }

    public static BlurEffect_ getInstance_(Context context) {
        return new BlurEffect_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
