package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.AllergensAdapter;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.CurrentCustomer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Shows the current customer's allergens in a grid of three columns.
 */
@EFragment
public class FragmentAllergens
        extends FragmentBase {

    @Bean
    protected CustomToast customToast;

    @Bean
    protected CurrentCustomer customer;

    @Bean
    protected AllergensAdapter adapter;

    @Bean
    protected CommonItemDecoration itemDecoration;

    @ViewById
    protected RecyclerView rv_allergens;

    @IntegerRes
    protected int text_notifications;

    /**
     * The layout comes from the current appearance template, not from a fixed layout resource.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentAllergens();
    }

    @AfterViews
    protected void initViews() {
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The column count is set on the decoration first, and the layout manager reads it back,
        // so spacing and grid always agree.
        itemDecoration.setNumberColumns(3);
        itemDecoration.setDefaultVerticalSpace();
        rv_allergens.addItemDecoration(itemDecoration);
        rv_allergens.setLayoutManager(new GridLayoutManager(getActivity(), itemDecoration.getNumberColumns()));
        rv_allergens.setHasFixedSize(true);
        // getCustomer() must be non-null here. The value returned by adapter.init is what gets
        // attached.
        rv_allergens.setAdapter(adapter.init(customer.getCustomer().getAllergens()));
    }

    /**
     * The screen name reuses the text_notifications text.
     */
    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextById(text_notifications);
    }

}
