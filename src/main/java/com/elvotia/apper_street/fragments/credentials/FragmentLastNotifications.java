/*
 * Shows the customer's notifications as a vertical list, or a no-records message when that list is
 * empty. The view bindings trigger initViews, which sets up the list and then chooses which views
 * are visible.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotia.apper_street.adapters.NotificationsAdapter;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.CurrentCustomer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentLastNotifications
        extends FragmentBase {

    @Bean
    protected NotificationsAdapter adapter;

    @Bean
    protected CurrentCustomer customer;

    @ViewById
    protected RecyclerView rv_notifications;

    @ViewById
    protected View vg_root_no_records;

    @ViewById
    protected TextView tv_text;

    @ViewById
    protected View vg_title;

    @IntegerRes
    protected int text_notifications;

    @IntegerRes
    protected int text_no_notifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentLastNotifications();
    }

    @AfterViews
    protected void initViews() {
        setUpRecyclerView();
        // Only a non-null empty list shows the message; a null list takes the else branch and
        // shows the list and title.
        if (customer.getNotifications() != null && customer.getNotifications().isEmpty()) {
            vg_root_no_records.setVisibility(View.VISIBLE);
            tv_text.setText(appearance.getTextById(text_no_notifications));
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
            rv_notifications.setVisibility(View.INVISIBLE);
            vg_title.setVisibility(View.INVISIBLE);
        } else {
            vg_root_no_records.setVisibility(View.INVISIBLE);
            rv_notifications.setVisibility(View.VISIBLE);
            vg_title.setVisibility(View.VISIBLE);
        }
    }

    private void setUpRecyclerView() {
        rv_notifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_notifications.setHasFixedSize(true);
        // The adapter bean is attached without being handed any list here.
        rv_notifications.setAdapter(adapter);
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        // The screen's analytics name is the text for text_notifications.
        return appearance.getTextById(text_notifications);
    }

}
