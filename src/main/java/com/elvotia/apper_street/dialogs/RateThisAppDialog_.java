/*
 * Subclass of RateThisAppDialog that, in onCreate and before the parent's onCreate runs, reads the
 * app name string, five integer resources and the appearance instance into the parent's fields. It
 * binds no views, so it has no notifier or view lookup. builder().build() returns an instance of
 * this subclass carrying the builder's arguments.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import com.elvotia.apper_street.services.Appearance_;
import com.refineria.apper_street.R;

import org.androidannotations.api.builder.FragmentBuilder;

public final class RateThisAppDialog_ extends RateThisAppDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        app_name = resources_.getString(R.string.app_name);
        rate_now = resources_.getInteger(R.integer.rate_now);
        no_thanks = resources_.getInteger(R.integer.no_thanks);
        remind_me_later = resources_.getInteger(R.integer.remind_me_later);
        rate_this_app_title = resources_.getInteger(R.integer.rate_this_app_title);
        rate_this_app_content = resources_.getInteger(R.integer.rate_this_app_content);
        appearance = Appearance_.getInstance_(getActivity());
    }

    public static RateThisAppDialog_.FragmentBuilder_ builder() {
        return new RateThisAppDialog_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RateThisAppDialog_.FragmentBuilder_, RateThisAppDialog>
    {

        @Override
        public RateThisAppDialog build() {
            // This subclass is instantiated so that the injection in onCreate runs.
            RateThisAppDialog_ fragment_ = new RateThisAppDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
