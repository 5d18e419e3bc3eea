/*
 * Writes the delivery-or-takeaway choice into the shared NewPreselectionOrderBuilder and shows it
 * as the selected state of two option views. The current template supplies the layout. After the
 * views are bound, initViews checks the shop's behaviour and may pick an option on the user's
 * behalf.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.fragments.preselection_order.FragmentBasePreselectionOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Step 1 of the preselection: delivery or takeaway. A shop that only does takeaway offers only
 * that.
 */
@EFragment
public class NewFragmentType extends FragmentBasePreselectionOrder {

    @ViewById
    protected View vg_delivery, vg_takeaway;

    @Bean
    protected NewPreselectionOrderBuilder newPreselectionOrderBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().newPreselectionOrderTypeFragment();
    }

    @AfterViews
    protected void initViews() {
        // Otherwise nothing is marked as selected, and the builder keeps whatever type it already
        // held.
        if (appearance.getBehaviour().isOnlyTakeaway()) {
            vg_delivery.setVisibility(View.GONE);
            // Goes through the same path as a tap, so the builder records takeaway with no user
            // input.
            vg_takeaway();
        }
    }

    @Click
    protected void vg_delivery() {
        select(false);
    }

    @Click
    protected void vg_takeaway() {
        select(true);
    }

    /**
     * Marks exactly one of the two views as selected and stores the same choice, so the screen and
     * the builder agree. Tapping the option that is already chosen just sets the same values
     * again.
     */
    private void select(boolean takeaway) {
        newPreselectionOrderBuilder.setTakeaway(takeaway);
        vg_delivery.setSelected(!takeaway);
        vg_takeaway.setSelected(takeaway);
    }
}
