/*
 * Builds a new CustomGradientDrawable_ on every getInstance_ call and fills its injected fields
 * from the Context: the default stroke width from the _1dp dimension and an Appearance_ instance.
 * rebind replaces the Context and repeats that filling.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.Context;
import android.content.res.Resources;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

public final class CustomGradientDrawable_
    extends CustomGradientDrawable
{
    private Context context_;

    private CustomGradientDrawable_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomGradientDrawable_ getInstance_(Context context) {
        return new CustomGradientDrawable_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        width = resources_.getDimensionPixelOffset(R.dimen._1dp);
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
