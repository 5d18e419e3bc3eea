/*
 * Gives every preselection step the cart, the toast and the establishments service as injected
 * beans, and turns off a screen name for each step.
 */
package com.elvotia.apper_street.fragments.preselection_order;

import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.Establishments;
import com.elvotia.apper_street.services.ShoppingCart;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Base of the preselection steps: the cart, the establishments and a toast for their messages.
 */
@EFragment
public abstract class FragmentBasePreselectionOrder extends FragmentBase {

    /**
     * A generated subclass's init_ sets these fields before onCreate, as
     * NewFragmentHostEstablishmentsZipCode_ does.
     */
    @Bean
    protected ShoppingCart shoppingCart;

    @Bean
    protected CustomToast customToast;

    @Bean
    protected Establishments establishmentService;

    /**
     * The steps send no screen of their own: the wizard's host sends one for all.
     */
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return null;
    }
}
