/*
 * Subclass that fills the parent's resource and bean fields before the parent's onCreate, and
 * creates instances through builder(). init_ reads text_ok and text_cancel as integer resources,
 * which the parent later treats as text ids, and takes the shared Appearance_ instance.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.elvotia.apper_street.services.Appearance_;
import com.refineria.apper_street.R;

import org.androidannotations.api.builder.FragmentBuilder;

public final class DialogFragmentDoubleChoice_ extends DialogFragmentDoubleChoice {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so appearance and the text ids are set before the parent's onCreate and the
        // later onCreateDialog read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        app_name = resources_.getString(R.string.app_name);
        text_ok = resources_.getInteger(R.integer.text_ok);
        text_cancel = resources_.getInteger(R.integer.text_cancel);
        appearance = Appearance_.getInstance_(getActivity());
    }

    public static DialogFragmentDoubleChoice_.FragmentBuilder_ builder() {
        return new DialogFragmentDoubleChoice_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogFragmentDoubleChoice_.FragmentBuilder_, DialogFragmentDoubleChoice>
    {

        @Override
        public DialogFragmentDoubleChoice build() {
            DialogFragmentDoubleChoice_ fragment_ = new DialogFragmentDoubleChoice_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
