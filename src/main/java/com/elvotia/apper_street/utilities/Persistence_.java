/*
 * Subclass of Persistence created with a Context through getInstance_. init_ sets apperApp from
 * ApperApp_.getInstance(), and rebind repeats that after storing the new context.
 */
package com.elvotia.apper_street.utilities;

import android.content.Context;

public final class Persistence_
    extends Persistence
{

    private Context context_;

    private Persistence_(Context context) {
        context_ = context;
        init_();
    }

    public static Persistence_ getInstance_(Context context) {
        return new Persistence_(context);
    }

    private void init_() {
        apperApp = ApperApp_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
