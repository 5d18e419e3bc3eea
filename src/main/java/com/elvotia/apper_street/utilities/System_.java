/*
 * Subclass of System created with a Context through getInstance_. init_ sets the app field from
 * ApperApp_.getInstance(), and rebind runs it again after storing the new context.
 */
package com.elvotia.apper_street.utilities;

import android.content.Context;

public final class System_
    extends System
{

    private Context context_;

    private System_(Context context) {
        context_ = context;
        init_();
    }

    public static System_ getInstance_(Context context) {
        return new System_(context);
    }

    private void init_() {
        app = ApperApp_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
