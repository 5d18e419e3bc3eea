/*
 * Keeps a single NewPreselectionOrderBuilder for the whole app. The first getInstance_ call
 * creates it with the application context, and every later call returns that same object whatever
 * context is passed.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.content.Context;

public final class NewPreselectionOrderBuilder_
    extends NewPreselectionOrderBuilder
{

    private static NewPreselectionOrderBuilder_ instance_;
    private Context context_;

    private NewPreselectionOrderBuilder_(Context context) {
        context_ = context;
    }

    public static NewPreselectionOrderBuilder_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new NewPreselectionOrderBuilder_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
    }

}
