/*
 * Builds a cart request from the shared ShoppingCart's lines and their selected feature sections,
 * and posts it to the server with the customer and establishment ids. On success it stores the
 * returned cart id and promotions back into ShoppingCart, clears the chosen payment method and
 * posts UPDATE. It then shows either the promos page or the send-order page in its child
 * container. While the fragment lives it listens on the default EventBus and refetches silently on
 * NEED_TO_RESET_PROMOS when promos are active.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.models.ProductOrder;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.UserService;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.CreateCartResponse;
import com.elvotia.apper_street.services.api.RestClient;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as page 1 of the cart host's pager and as the NavigationShoppingCart for the pages it
 * shows, which get this host through getInstance(this).
 */
@EFragment
public class FragmentHostPromosSendShoppingCart extends FragmentBase implements NavigationShoppingCart {

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected Api api;
    @ViewById
    protected View fl_shopping_cart_container_fragment;
    @Bean
    protected CustomToast customToast;

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the current appearance template, so the inflater and container are
        // not used here.
        return appearance.getTemplate().fragmentHostPromosSendShoppingCart();
    }

    @AfterViews
    protected void initViews() {
        EventBus eventBus = EventBus.getDefault();
        // The guard matters because initViews runs again each time the view is recreated, and
        // EventBus throws if the same subscriber is registered twice.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        // Unregistering in onDestroy rather than onDestroyView means events still arrive while the
        // fragment exists without a view.
        eventBus.unregister(this);
    }

    /**
     * Pass true for a user-started fetch, which shows a non-cancellable loading dialog until the
     * call ends. Pass false for the silent refetch from onEvent. The dialog object is always
     * created but is only shown and dismissed when showDialog is true.
     */
    public void callFetchPromos(final boolean showDialog) {
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        if (showDialog) {
            dialogFragment.setCancelable(false);
            dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        }

        ArrayList<ProductOrder> products = new ArrayList<>();
        // Each cart line becomes one ProductOrder carrying its units, selected size id and product
        // id.
        for (ProductCart p : shoppingCart.getOrder().getProductsCarts()) {
            ProductOrder product = new ProductOrder();
            product.setQuantity(p.getUnits());
            product.setSize_id(p.getSizeSelected().getId());
            product.setProduct_id(p.getProduct().getId());
            ArrayList<ProductOrder.ProductFeatureOrder> productFeaturesOrder = new ArrayList<>();
            for (ProductCart.SelectedValueSection f : p.getSelectedValueSections()) {
                // Sections whose id is 0 are not sent, so a line with sections 0 and 5 yields a
                // single feature.
                if (f.getIdSection() != 0) {
                    ProductOrder.ProductFeatureOrder feature = new ProductOrder.ProductFeatureOrder();
                    feature.setQuantity(f.getQuantity());
                    feature.setTypeable_id(f.getValue().getId());
                    // The input type is sent as a lowercase string. A type other than these three
                    // leaves typeable_type unset, but the feature is still added.
                    if (f.getType_section() == Product.ValueInputType.exclusive) {
                        feature.setTypeable_type("exclusive");
                    } else if (f.getType_section() == Product.ValueInputType.inclusive) {
                        feature.setTypeable_type("inclusive");
                    } else if (f.getType_section() == Product.ValueInputType.numeric) {
                        feature.setTypeable_type("numeric");
                    }
                    productFeaturesOrder.add(feature);
                }
            }
            product.setItem_features(productFeaturesOrder);
            products.add(product);
        }
        Gson gson = new Gson();
        gson.toJson(products);



        final ArrayList<ProductOrder> productsToSend = products;
        int establishmentId;
        // The establishment is the take-away one when the cart is for take-away, and otherwise the
        // customer's delivery establishment.
        if (shoppingCart.isForTakeAway()) {
            establishmentId = shoppingCart.getEstablishmentTakeAway().getId();
        } else {
            establishmentId = currentCustomer.getCurrentSelectedEstablishmentForDelivery().getId();
        }
        final int estId = establishmentId;
        // The values are copied into final locals first because this anonymous initializer
        // captures them.
        Map<String, Object> payload = new HashMap<String, Object>() {{
            put("customer_id", currentCustomer.getId());
            put("establishment_id", estId);
            put("items", productsToSend);
        }};

        Map<String, String> headers = UserService.getHeaders(getActivity());

        Call<JsonObject> jsonCall = new RestClient().getApiService().createCart(headers, payload);
        // The call is asynchronous, and Retrofit on Android delivers these callbacks on the main
        // thread, so the UI may be touched directly.
        jsonCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (showDialog) dialogFragment.dismiss();
                // A null body means a non-2xx reply. The error body is read as the same
                // CreateCartResponse so its error text can be shown with customToast for 4000.
                if (response.body() == null) {
                    try {
                        String jsonString = response.errorBody().string();
                        Type responseType = new TypeToken<CreateCartResponse>(){}.getType();
                        CreateCartResponse cartResponse  = new Gson().fromJson(jsonString, responseType);
                        // An empty error body parses to null, and one that is not JSON throws.
                        if (cartResponse != null && cartResponse.getError() != null) {
                            customToast.show(cartResponse.getError(), 4000);
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful body is turned back into a string and parsed as
                    // CreateCartResponse. Even a 2xx reply can still carry an error, which is
                    // shown instead of applying promotions.
                    String jsonString = response.body().toString();
                    Type responseType = new TypeToken<CreateCartResponse>(){}.getType();
                    CreateCartResponse cartResponse  = new Gson().fromJson(jsonString, responseType);
                    if (cartResponse.getError() != null) {
                        customToast.show(cartResponse.getError(), 4000);
                    } else {
                        // The promotions bundle combines the cart's applied promotions with the
                        // applicable and other lists, and records the server's total discount.
                        Order.NewPromotions promos = new Order.NewPromotions(
                                cartResponse.getCart().getPromotions(),
                                cartResponse.getApplicable_promotions(),
                                cartResponse.getOther_promotions());
                        promos.setValueDiscountApplied(cartResponse.getCart().getTotal_discounts());
                        shoppingCart.setCart_id(cartResponse.getCart().getId());
                        shoppingCart.getOrder().setPromotions(promos);
                        // The payment method is reset because the cart, and therefore its totals,
                        // has just changed.
                        shoppingCart.setPaymentMethodSelected(null);
                        // UPDATE is posted before navigating, so the cart host redraws its totals
                        // with the new discount.
                        EventBus.getDefault().post(ShoppingCartActions.UPDATE);
                        goToPromosOrSendOrder();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the only effects are the dialog dismissal and a log line;
                // nothing is shown to the user and no page changes.
                if (showDialog) dialogFragment.dismiss();
                Log.e("onFailure", t.toString());
            }
        });
    }

    @Subscribe
    public void onEvent(ShoppingCartActions shoppingCartActions) {
        // FragmentHostShoppingCart clears promotions on this same event, and this host refetches
        // them only when the behaviour has promos active.
        if (shoppingCartActions == ShoppingCartActions.NEED_TO_RESET_PROMOS) {
            if (appearance.getBehaviour().isPromosActive()) callFetchPromos(false);
        }
    }

    /**
     * The behaviour decides from the order's total promotions and its show-discount flag whether
     * the promos page comes first or the order goes straight to sending.
     */
    private void goToPromosOrSendOrder() {
        if (appearance.getBehaviour().shouldBePromosActive(
                shoppingCart.getOrder().getTotalPromotions(),
                shoppingCart.getOrder().isShowDiscount()
        )) {
            goToPromos();
        } else {
            goToSendOrder();
        }
    }

    //region Navigation Zone
    @Override
    public void back() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The pop runs immediately, so a goToSendOrder that follows sees the container without the
        // old page.
        fragmentManager.popBackStackImmediate();
    }

    @Override
    public void goToPromos() {
        // The promos page replaces whatever fills the container and gets this host for its
        // navigation calls.
        replaceFragment(
                R.id.fl_shopping_cart_container_fragment,
                FragmentPromosShoppingCart.getInstance(this)
        );
    }

    @Override
    public void goToSendOrder() {
        // A send page already shown is taken off first, so a new fetch does not stack another.
        if (getChildFragmentManager().findFragmentById(R.id.fl_shopping_cart_container_fragment) instanceof FragmentSendShoppingCart) {
            back();
        }
        addFragment(
                R.id.fl_shopping_cart_container_fragment,
                FragmentSendShoppingCart.getInstance(this),
                true
        );
    }
    //endregion
}
