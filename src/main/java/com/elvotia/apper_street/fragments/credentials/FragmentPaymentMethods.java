/*
 * Inflates the payment-methods layout from the current template and, once the list view is bound,
 * fills it with a vertical StringAdapter built from ExtrasInfo's payment-method strings.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.StringAdapter;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.ExtrasInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Lists the payment methods the shop accepts.
 */
@EFragment
public class FragmentPaymentMethods extends FragmentBase {

    @ViewById
    protected RecyclerView rv_payment_methods;

    @Bean
    protected ExtrasInfo extrasInfo;
    @Bean
    protected StringAdapter adapter;

    @IntegerRes
    protected int color_text_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentPaymentMethods();
    }

    @AfterViews
    protected void initViews() {
        // A LinearLayoutManager makes the list vertical and is set before the adapter is attached.
        rv_payment_methods.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.init(extrasInfo.getPaymentMethodsAsString(), color_text_id);
        // Keeps each method's own letter case instead of upper-casing it.
        adapter.setAllCaps(false);
        rv_payment_methods.setAdapter(adapter);
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // No screen name is reported for this list.
        return null;
    }
}
