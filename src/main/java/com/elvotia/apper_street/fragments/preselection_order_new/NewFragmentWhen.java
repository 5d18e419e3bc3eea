/*
 * Shows a choice between ordering now or later and stores it in the builder shared by the wizard's
 * steps. Nothing is preselected on entry, and the builder's choice stays as it was until a tap.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.fragments.preselection_order.FragmentBasePreselectionOrder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Step 3 of the preselection: now, or later (the day and the hour are asked when the wizard
 * ends).
 */
@EFragment
public class NewFragmentWhen extends FragmentBasePreselectionOrder {

    @ViewById
    protected View vg_now, vg_later;

    @Bean
    protected NewPreselectionOrderBuilder newPreselectionOrderBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().newPreselectionOrderWhenFragment();
    }

    @Click
    protected void vg_now() {
        select(true);
    }

    @Click
    protected void vg_later() {
        select(false);
    }

    /**
     * Selects exactly one of the two views and records the same choice: forNow true marks vg_now,
     * and false marks vg_later.
     */
    private void select(boolean forNow) {
        newPreselectionOrderBuilder.setForNow(forNow);
        vg_now.setSelected(forNow);
        vg_later.setSelected(!forNow);
    }
}
