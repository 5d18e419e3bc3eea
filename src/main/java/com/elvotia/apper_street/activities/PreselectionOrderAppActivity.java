/*
 * Sets the template's layout and puts the preselection wizard host in fl_container; the wizard's
 * first screen can reset the toolbar to its home look.
 */
package com.elvotia.apper_street.activities;

import android.os.Bundle;

import com.elvotia.apper_street.bind_views.views_group.BindToolBar;
import com.elvotia.apper_street.fragments.preselection_order_new.NewFragmentHostPreselectionOrder_;
import com.elvotia.apper_street.services.Appearance;
import com.refineria.apper_street.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Hosts the order preselection wizard.
 */
@EActivity
public class PreselectionOrderAppActivity extends BaseNavigationActivity {

    @Bean
    protected Appearance appearance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(appearance.getTemplate().preselectionOrderActivity());
        // On recreation the fragment manager restores the wizard host, so it is only added on a
        // first start; replacing it again would drop the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new NewFragmentHostPreselectionOrder_())
                    .commit();
        }
    }

    /**
     * The toolbar of the wizard's first screen: the home icon and no back action.
     */
    public void setupToolbarAsHome() {
        BindToolBar toolbar = getToolbar();
        toolbar.setActionDrawableLeft(appearance.getTemplate().getResourceToolbarHome());
        // A null listener leaves the home icon with no click action.
        toolbar.setOnClickActionButtonListenerLeft(null);
        toolbar.hideActionButtonRight();
    }
}
