/*
 * Keeps one Validations_ per process in a static field, built on the first getInstance_ call from
 * the application Context while the OnViewChangedNotifier is cleared and then restored. init_
 * reads the two integer resources used as Appearance text ids and obtains the CurrentCustomer_ and
 * Appearance_ instances. Every validator added later reads these same fields.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.Context;
import android.content.res.Resources;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Validations_
    extends Validations
{
    private Context context_;
    private static Validations_ instance_;

    private Validations_(Context context) {
        context_ = context;
    }

    public static Validations_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Validations_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        text_non_repeat_validation = resources_.getInteger(R.integer.text_non_repeat_validation);
        text_max_characters_validation = resources_.getInteger(R.integer.text_max_characters_validation);
        currentCustomer = CurrentCustomer_.getInstance_(context_);
        appearance = Appearance_.getInstance_(context_);
    }

}
