/*
 * Subclass of Animations that stores a Context; getInstance_ returns a new instance on each call,
 * and rebind replaces the stored Context.
 */
package com.elvotia.apper_street.utilities.ui.animations;

import android.content.Context;

public final class Animations_
        extends Animations
{

    private Context context_;

    private Animations_(Context context) {
        context_ = context;
        init_();
    }

    public static Animations_ getInstance_(Context context) {
        return new Animations_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
