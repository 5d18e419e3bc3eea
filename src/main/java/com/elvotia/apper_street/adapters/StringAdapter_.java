/*
 * Creates a StringAdapter for a context and resolves its white and white_transparent colors and
 * its Appearance instance from that context. rebind replaces the context and resolves all three
 * again.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

public final class StringAdapter_
    extends StringAdapter
{

    private Context context_;

    private StringAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static StringAdapter_ getInstance_(Context context) {
        return new StringAdapter_(context);
    }

    private void init_() {
        // ContextCompat.getColor returns a resolved ARGB int, which onBindViewHolder passes
        // straight to setTextColor and setBackgroundColor.
        white = ContextCompat.getColor(context_, R.color.white);
        white_transparent = ContextCompat.getColor(context_, R.color.white_transparent);
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
