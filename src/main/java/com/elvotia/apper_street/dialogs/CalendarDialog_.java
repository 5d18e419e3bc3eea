/*
 * Fills in CalendarDialog's colour ids and appearance from the host activity, and offers a builder
 * that creates this subclass with the collected arguments.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that injects the colour ids and the appearance before the picker is created.
 */
public final class CalendarDialog_ extends CalendarDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so the base class already sees these fields; the
        // fragment is attached to its activity by this point, so getActivity() can be used.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        color_text_on_background_id = resources_.getInteger(R.integer.color_text_on_background_id);
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        appearance = Appearance_.getInstance_(getActivity());
    }

    public static CalendarDialog_.FragmentBuilder_ builder() {
        return new CalendarDialog_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CalendarDialog_.FragmentBuilder_, CalendarDialog>
    {

        @Override
        public CalendarDialog build() {
            // The builder returns this subclass typed as CalendarDialog; a plain new
            // CalendarDialog() would never run init_, so its fields would not be filled.
            CalendarDialog_ fragment_ = new CalendarDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
