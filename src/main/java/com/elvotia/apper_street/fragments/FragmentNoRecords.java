/*
 * Shows one message in the template's no-records view, with the text chosen by an id given to
 * getInstance.
 */
package com.elvotia.apper_street.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FragmentNoRecords extends FragmentBase {

    @ViewById
    protected TextView tv_text;

    /**
     * Create through this method, since initViews reads the text id from the arguments set here.
     */
    public static FragmentNoRecords getInstance(int textId) {
        FragmentNoRecords fragmentNoRecords = new FragmentNoRecords_();
        // Kept in the arguments, which a fragment made again after a rotation gets back.
        Bundle arguments = new Bundle();
        arguments.putInt("textId", textId);
        fragmentNoRecords.setArguments(arguments);
        return fragmentNoRecords;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentNoRecords();
    }

    @AfterViews
    protected void initViews() {
        // Depends on the bundle from getInstance; the stored id is looked up through appearance.
        tv_text.setText(appearance.getTextById(getArguments().getInt("textId")));
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        // No screen name, so init sends no analytics event for this fragment.
        return null;
    }
}
