/*
 * Hosts the cart panel: unit count, total and crossed-out pre-discount total, plus a two-page
 * pager with page 0 for editing the order and page 1 for confirming it. It reacts to cart and user
 * events on the default EventBus. The confirm tab posts GO_TO_CONFIRM_ORDER, which comes back
 * through onEvent to confirmOrder. That method lets the user through only when logged in with a
 * complete address, then switches to page 1 and starts callFetchPromos(true). Otherwise it offers
 * the account screen and returns to page 0 after a delay.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.elvotia.apper_street.adapters.GenericFragmentPageAdapter;
import com.elvotia.apper_street.bind_views.views.BindShimmerTextView;
import com.elvotia.apper_street.bind_views.views_group.BindTabLayout;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost_;
import com.elvotia.apper_street.services.Establishments;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.Tutorial;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;
import com.elvotia.apper_street.utilities.ui.UserActions;
import com.elvotia.apper_street.utilities.ui.animations.Animations;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class FragmentHostShoppingCart extends FragmentBase {

    @ViewById
    protected BindShimmerTextView tv_total_price;
    @ViewById
    protected BindShimmerTextView tv_total_without_discount;
    /**
     * These integer resource values serve as keys for appearance.getTextById, which supplies the
     * displayed texts.
     */
    @IntegerRes
    protected int color_background_id;
    @IntegerRes
    protected int color_text_id;
    @Bean
    protected CustomToast customToast;
    @IntegerRes
    protected int text_non_connected_user;
    @IntegerRes
    protected int my_order;
    @IntegerRes
    protected int text_confirm;
    @ViewById
    protected TextView tv_units;
    @Bean
    protected Animations animations;
    @IntegerRes
    protected int text_uds;
    @ViewById
    protected View iv_arrow;
    @Bean
    protected Establishments establishments;
    @ViewById
    protected View tv_total_without_discount_strikethrough;
    @IntegerRes
    protected int text_incomplete_address;
    @Bean
    protected ShoppingCart shoppingCart;
    @ViewById
    protected BindViewPager vp_fragments;
    @ViewById
    protected BindTabLayout tab_layout;
    protected @Bean
    Tutorial tutorial;
    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentHostShoppingCart();
    }

    @AfterViews
    protected void initViews() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) eventBus.register(this);

        // Totals are drawn before the pager is built, so they show as soon as the view appears.
        updateViews();

        GenericFragmentPageAdapter adapter = new GenericFragmentPageAdapter(getChildFragmentManager());
        // Page order matters: index 0 is the edit page and index 1 the promos/send host, and
        // editOrder and confirmOrder rely on both indices.
        adapter.bindData(Arrays.asList(
                new FragmentEditOrderShoppingCart_(),
                new FragmentHostPromosSendShoppingCart_()));
        adapter.setTitle(Arrays.asList(
                appearance.getTextById(my_order),
                appearance.getTextById(text_confirm)));
        vp_fragments.setAdapter(adapter);
        // Swiping is off, so pages change only through tabs or code, and the confirm page is never
        // reached without confirmOrder's checks.
        vp_fragments.setPagingEnabled(false);
        setUpTabLayout();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    private void setUpTabLayout() {
        tab_layout.setViewPager(vp_fragments);
        // Tab 0 switches directly. Any other tab posts an event, so tab taps and other senders of
        // GO_TO_CONFIRM_ORDER share one path.
        tab_layout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (position == 0) {
                    editOrder();
                } else {
                    EventBus.getDefault().post(ShoppingCartActions.GO_TO_CONFIRM_ORDER);
                }
            }
        });

    }

    private void updateViews() {
        String uds = appearance.getTextById(text_uds);
        // For example, 3 products give "3 " followed by the text_uds text.
        tv_units.setText(shoppingCart.howMuchProducts() + " " + uds);
        tv_total_price.setText(appearance.getFormattedPrice(shoppingCart.getTotalPriceWithDiscounts()));
        tv_total_price.runOneTimeWithScaleUpYoYo();
        // The pre-discount price is the discounted total plus the applied discount: a total of
        // 12.00 with 3.00 off shows 15.00 struck through. With no discount both views are hidden.
        if (shoppingCart.getValueDiscountApplied() > 0 || shoppingCart.getValueDiscountApplied() != 0) {
            tv_total_without_discount.setVisibility(View.VISIBLE);
            tv_total_without_discount_strikethrough.setVisibility(View.VISIBLE);
            tv_total_without_discount.setText(appearance.getFormattedPrice(shoppingCart.getTotalPriceWithDiscounts() + shoppingCart.getValueDiscountApplied()));
            tv_total_without_discount.runOneTimeWithScaleUpYoYo();
        } else {
            tv_total_without_discount.setVisibility(View.GONE);
            tv_total_without_discount_strikethrough.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ShoppingCartActions shoppingCartActions) {
        if (shoppingCartActions == ShoppingCartActions.UPDATE) {
            updateViews();
        } else if (shoppingCartActions == ShoppingCartActions.HAS_BEEN_SHOW) {
            tutorial.showTutorialIfNeeded(getActivity(), Tutorial.TUTORIAL_CART);
            animations.rotateDown(null, iv_arrow);
        } else if (shoppingCartActions == ShoppingCartActions.HAS_BEEN_HIDDEN) {
            animations.rotateUp(iv_arrow);
        } else if (shoppingCartActions == ShoppingCartActions.NEED_TO_RESET_PROMOS) {
            // Promotions are cleared and the totals redrawn; the promos host may then refetch them
            // on the same event.
            shoppingCart.clearAllPromotion();
            updateViews();
        } else if (shoppingCartActions == ShoppingCartActions.GO_TO_CONFIRM_ORDER) {
            confirmOrder();
        } else if (shoppingCartActions == ShoppingCartActions.GO_TO_MY_ORDER) {
            editOrder();
        }
    }

    @Subscribe
    public void onEvent(UserActions userActions) {
        // On logout the pager returns to the edit page and a promo reset is posted, which this
        // fragment also receives and handles.
        if (userActions == UserActions.LOGOUT) {
            editOrder();
            EventBus.getDefault().post(ShoppingCartActions.NEED_TO_RESET_PROMOS);
        }
    }

    private void editOrder() {
        vp_fragments.setCurrentItem(0);
    }

    private void editOrderWithDelay() {
        // The switch back to page 0 is posted through tab_layout and runs 500 ms later instead of
        // immediately.
        tab_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                vp_fragments.setCurrentItem(0);
            }
        }, 500);
    }

    private void confirmOrder() {
        // A take-away establishment takes priority and is copied into the order. Otherwise the
        // order's delivery address, if set, becomes the customer's selected delivery address
        // before the address check below.
        if (currentCustomer.getCurrentSelectedEstablishmentForTakeaway() != null) {
            shoppingCart.getOrder().setEstablishmentTakeAway(
                    currentCustomer.getCurrentSelectedEstablishmentForTakeaway());
        } else {
            if (shoppingCart.getOrder().getAddressDelivery() != null) {
                currentCustomer.setCurrentSelectedAddressForDelivery(
                        shoppingCart.getAddressDelivery());
            }
        }

        // Two gates are checked in order, login first and then address completeness. Failing
        // either opens the account dialog and returns to the edit page.
        if (!currentCustomer.isLogged()) {
            goToProfile(appearance.getTextById(text_non_connected_user));
            editOrderWithDelay();
        } else {
            if (currentCustomer.needToCompleteCurrentSelectedAddress(
                    shoppingCart.isForTakeAway())) {
                goToProfile(appearance.getTextById(text_incomplete_address));
                editOrderWithDelay();
            } else {
                vp_fragments.setCurrentItem(1);
                // Page 1 is the instance bound in initViews, so its fetch runs on the fragment the
                // pager shows.
                Fragment fragment = ((GenericFragmentPageAdapter)
                        vp_fragments.getAdapter()).getItem(1);
                if (fragment instanceof FragmentHostPromosSendShoppingCart) {
                    ((FragmentHostPromosSendShoppingCart) fragment).callFetchPromos(true);
                }
            }
        }
    }

    /**
     * The positive button collapses the cart and opens the account host. The cart is shown again
     * after completing the address if the address is incomplete, or after login if the user is
     * logged out and the address is complete. The negative button does nothing.
     */
    private void goToProfile(String alertMessage) {
        DialogFragmentDoubleChoice dialogFragment = new DialogFragmentDoubleChoice_();
        dialogFragment.setMessage(alertMessage);
        dialogFragment.setCallback(new DialogFragmentDoubleChoice.Callback() {
            @Override
            public void onClickPositiveButton() {
                EventBus.getDefault().post(ShoppingCartActions.COLLAPSE);
                FragmentAccountHost fragmentAccountHost = new FragmentAccountHost_();
                fragmentAccountHost.setShowShoppingCartAfterUncompletedAddress(
                        currentCustomer.needToCompleteCurrentSelectedAddress(shoppingCart.isForTakeAway()));
                fragmentAccountHost.setShowShoppingCartAfterLogin(!currentCustomer.isLogged() && !currentCustomer.needToCompleteCurrentSelectedAddress(shoppingCart.isForTakeAway()));
                app.getCurrentNavigationActivity().goToMyAccount(fragmentAccountHost);
            }

            @Override
            public void onClickNegativeButton() {

            }
        });
        dialogFragment.show(getChildFragmentManager(), "isLogged");
    }


}
