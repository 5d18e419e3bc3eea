/*
 * Creates a CommonItemDecoration for a context and reads its defaultSpace from the 10dp dimension
 * resource. rebind reads it again from a new context's resources.
 */
package com.elvotia.apper_street.appearance;

import android.content.Context;

import com.refineria.apper_street.R;

public final class CommonItemDecoration_
    extends CommonItemDecoration
{

    private Context context_;

    private CommonItemDecoration_(Context context) {
        context_ = context;
        init_();
    }

    public static CommonItemDecoration_ getInstance_(Context context) {
        return new CommonItemDecoration_(context);
    }

    private void init_() {
        // getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
        defaultSpace = context_.getResources().getDimensionPixelOffset(R.dimen._10dp);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
