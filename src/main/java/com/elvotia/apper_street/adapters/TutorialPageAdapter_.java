/*
 * Creates a TutorialPageAdapter for a context and fills its Tutorial and Appearance fields from
 * it. rebind swaps in a new context and fills both fields again.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Tutorial_;

public final class TutorialPageAdapter_
    extends TutorialPageAdapter
{

    private Context context_;

    private TutorialPageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static TutorialPageAdapter_ getInstance_(Context context) {
        return new TutorialPageAdapter_(context);
    }

    private void init_() {
        tutorial = Tutorial_.getInstance_(context_);
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
