/*
 * Subclass that injects app_name, the text_ok id and the shared Appearance_ before the parent's
 * onCreate. It creates instances through builder() with the builder's arguments.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.elvotia.apper_street.services.Appearance_;
import com.refineria.apper_street.R;

import org.androidannotations.api.builder.FragmentBuilder;

public final class DialogFragmentSingleChoice_ extends DialogFragmentSingleChoice {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ comes first so text_ok and appearance are set before onCreateDialog resolves the
        // default label.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        app_name = resources_.getString(R.string.app_name);
        // Read as an integer resource, which the parent passes to getTextById as a text id.
        text_ok = resources_.getInteger(R.integer.text_ok);
        appearance = Appearance_.getInstance_(getActivity());
    }

    public static DialogFragmentSingleChoice_.FragmentBuilder_ builder() {
        return new DialogFragmentSingleChoice_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogFragmentSingleChoice_.FragmentBuilder_, DialogFragmentSingleChoice>
    {

        @Override
        public DialogFragmentSingleChoice build() {
            DialogFragmentSingleChoice_ fragment_ = new DialogFragmentSingleChoice_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
