/*
 * Shows the customer's allergens as a grid and saves each toggle to the server straight away. One
 * list object, taken from CurrentCustomer, is shared: the adapter is filled from it, a tap indexes
 * into it by position, and markUnmark writes it back to CurrentCustomer before calling the API. A
 * loading dialog that cannot be cancelled covers the screen until the API callback dismisses it,
 * and the adapter is refilled from the customer whatever the outcome.
 */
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
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.AllergenCustomer;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.utilities.ui.RecyclerItemClickListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Shows the current customer's allergens in a grid of three columns; a tap marks or unmarks one.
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

    /**
     * Its text is used as this screen's analytics name.
     */
    @IntegerRes
    protected int text_notifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentAllergens();
    }

    @AfterViews
    protected void initViews() {
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The layout manager reads the column count back from the decoration, so spacing and the
        // grid both use 3.
        itemDecoration.setNumberColumns(3);
        itemDecoration.setDefaultVerticalSpace();
        rv_allergens.addItemDecoration(itemDecoration);
        rv_allergens.setLayoutManager(new GridLayoutManager(getActivity(), itemDecoration.getNumberColumns()));
        rv_allergens.setHasFixedSize(true);
        // adapter.init returns the adapter itself, which is why its result can be set on the view
        // directly.
        rv_allergens.setAdapter(adapter.init(customer.getCustomer().getAllergens()));
        rv_allergens.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list is fetched again at tap time; position matches it only while the
                // adapter shows the same order.
                markUnmark(customer.getCustomer().getAllergens(), position);
            }
        }));
    }

    /**
     * The choice is sent at once, as the other profile changes are; a refused one is undone. The
     * answer's customer holds the allergens as stored, which the grid then shows.
     */
    private void markUnmark(List<AllergenCustomer> allergens, int position) {
        final AllergenCustomer allergen = allergens.get(position);
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        // Not cancellable, so no further tap can start a second request while this one is pending.
        dialogFragment.setCancelable(false);
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        // The flip happens before the request and is stored with updateAllergens, so the customer
        // holds the new choice while the call is in flight.
        allergen.setSelected(!allergen.isSelected());
        customer.updateAllergens(allergens);
        api.profileCreateOrUpdate(ActionApi.UPDATE_ALLERGENS, new Api.Callback() {
            @Override
            public void onResponse(boolean success, String message) {
                dialogFragment.dismiss();
                if (!success) {
                    // A second flip brings the allergen back to its state before the tap; the
                    // server's message is then shown.
                    allergen.setSelected(!allergen.isSelected());
                    customToast.show(message);
                }
                // Runs for both outcomes, refilling the adapter from the customer's current list
                // and redrawing every cell.
                adapter.init(customer.getCustomer().getAllergens()).notifyDataSetChanged();
            }
        });
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextById(text_notifications);
    }

}
