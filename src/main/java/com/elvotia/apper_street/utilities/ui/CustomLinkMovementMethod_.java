/*
 * Unlike the singletons beside it, getInstance_ builds a new object on every call, holding the
 * given context. rebind swaps that context for another one, and init_ does nothing.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.Context;

public final class CustomLinkMovementMethod_
    extends CustomLinkMovementMethod
{

    private Context context_;

    private CustomLinkMovementMethod_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomLinkMovementMethod_ getInstance_(Context context) {
        return new CustomLinkMovementMethod_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
