/*
 * Subclass of Comparators created with a Context through getInstance_. init_ sets no fields, so
 * rebind only replaces the stored context.
 */
package com.elvotia.apper_street.utilities;

import android.content.Context;

public final class Comparators_
    extends Comparators
{

    private Context context_;

    private Comparators_(Context context) {
        context_ = context;
        init_();
    }

    public static Comparators_ getInstance_(Context context) {
        return new Comparators_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
