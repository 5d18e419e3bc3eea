/*
 * Lists the cart's products in a RecyclerView, lets the user toggle the rows' swipe layouts open
 * or closed, and posts a confirm-order action on the event bus. It subscribes to
 * ShoppingCartActions from initViews until onDestroy. Whenever an UPDATE arrives while the
 * activity's panel is collapsed, it rebuilds the list.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.adapters.ProductCartAdapter;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class FragmentEditOrderShoppingCart extends FragmentBase {

    @ViewById
    protected RecyclerView rv_products_shopping_cart;

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected ProductCartAdapter adapter;
    @Bean
    protected CustomToast customToast;

    @IntegerRes
    protected int text_ga_screen_edit_order;

    private LinearLayoutManager layoutManager;
    /**
     * Starts false, so the first edit click opens the rows.
     */
    private boolean isOpen;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentEditOrderShoppingCart();
    }

    @AfterViews
    protected void initViews() {
        EventBus eventBus = EventBus.getDefault();
        // initViews runs on every view creation, and EventBus throws if the same subscriber
        // registers twice, hence the check.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        setUpRecyclerView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps the subscription alive across view
        // recreation.
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        rv_products_shopping_cart.setLayoutManager(layoutManager);
        rv_products_shopping_cart.setHasFixedSize(true);
        // adapter.init() returns the adapter itself, which is then attached here.
        rv_products_shopping_cart.setAdapter(adapter.init());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ShoppingCartActions shoppingCartActions) {
        // The current navigation activity must be an AppActivity, or this cast throws.
        AppActivity appActivity = (AppActivity) app.getCurrentNavigationActivity();
        if (shoppingCartActions == ShoppingCartActions.UPDATE) {
            // While the panel is expanded the list is left as it is; any action other than UPDATE
            // is ignored.
            if (!appActivity.isPanelExpanded()) {
                rv_products_shopping_cart.setAdapter(adapter.init());
            }
        }
    }

    @Click
    protected void rl_edit() {
        // Flips the open state on each click. The layout manager created in setUpRecyclerView is
        // passed on, so the view must already be set up.
        isOpen = !isOpen;
        if (isOpen) {
            adapter.openSwipeLayout(layoutManager);
        } else {
            adapter.closeSwipeLayout(layoutManager);
        }
    }

    @Click
    protected void vg_confirm_order() {
        // This fragment receives the event too, but its onEvent ignores everything except UPDATE.
        EventBus.getDefault().post(ShoppingCartActions.GO_TO_CONFIRM_ORDER);
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_edit_order);
    }
}
