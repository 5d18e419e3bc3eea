/*
 * Creates CustomToast instances with their annotated fields filled in: the two color ids from
 * integer resources, the application object, and an Appearance bean for the given context. Each
 * getInstance_ call returns a new object, and rebind reruns the same setup for a new context.
 */
package com.elvotia.apper_street.dialogs;

import android.content.Context;
import android.content.res.Resources;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;

public final class CustomToast_
        extends CustomToast
{

    private Context context_;

    private CustomToast_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomToast_ getInstance_(Context context) {
        return new CustomToast_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        // The integer resources are read through the current context, so they follow its
        // configuration.
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        color_text_on_background_id = resources_.getInteger(R.integer.color_text_on_background_id);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
    }

    public void rebind(Context context) {
        // Replaces the context and reloads every injected field, so no value tied to the old
        // context is kept.
        context_ = context;
        init_();
    }

}
