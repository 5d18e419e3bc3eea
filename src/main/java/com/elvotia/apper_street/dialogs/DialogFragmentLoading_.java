/*
 * Subclass that injects app_name and the shared Appearance_ into the loading dialog before its
 * onCreate, and builds instances through builder() with the collected arguments.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.elvotia.apper_street.services.Appearance_;
import com.refineria.apper_street.R;

import org.androidannotations.api.builder.FragmentBuilder;

public final class DialogFragmentLoading_ extends DialogFragmentLoading {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must come before super.onCreate so that appearance is set before onCreateView asks
        // it for the template view.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        app_name = resources_.getString(R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
    }

    public static DialogFragmentLoading_.FragmentBuilder_ builder() {
        return new DialogFragmentLoading_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogFragmentLoading_.FragmentBuilder_, DialogFragmentLoading>
    {

        @Override
        public DialogFragmentLoading build() {
            DialogFragmentLoading_ fragment_ = new DialogFragmentLoading_();
            // Without this the fragment would get none of the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
