/*
 * Holds one Fonts_ per process in a static field, created on the first getInstance_ call from the
 * application Context rather than the caller's Context. Creation runs with the
 * OnViewChangedNotifier cleared and then restored. init_ loads the three font key strings and the
 * Appearance_ instance before the object is returned, so the Fonts lazy loading finds them set.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.Context;
import android.content.res.Resources;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Fonts_
    extends Fonts
{
    private Context context_;
    private static Fonts_ instance_;

    private Fonts_(Context context) {
        context_ = context;
    }

    public static Fonts_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Fonts_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        normal_font = resources_.getString(R.string.normal_font);
        bold_font = resources_.getString(R.string.bold_font);
        pro_font = resources_.getString(R.string.pro_font);
        appearance = Appearance_.getInstance_(context_);
    }

}
