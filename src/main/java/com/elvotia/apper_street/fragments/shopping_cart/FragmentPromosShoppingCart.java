package com.elvotia.apper_street.fragments.shopping_cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.refineria.apper_street.R;
import com.squareup.picasso.Picasso;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.NewPromo;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.PromoProductToSend;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.api.CreateCartResponse;
import com.elvotia.apper_street.services.api.Endpoints;
import com.elvotia.apper_street.services.api.RestClient;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Promotions of the cart created on the server: the applied ones can be removed, the applicable
 * ones applied (choosing their products first when they offer some), the others only shown. A
 * discount code is applied or removed the same way. Every change answers with the cart again.
 */
@EFragment
public class FragmentPromosShoppingCart extends FragmentBase {

    /**
     * Both promotion lists are cleared and filled again on each initViews call, because the cart
     * answer after every change redraws them.
     */
    @ViewById
    protected ViewGroup vg_applied_promos, vg_promos;
    @ViewById
    protected EditText et_discount_code;

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected CustomToast customToast;

    @IntegerRes
    protected int text_ga_screen_promos, text_choose_products, text_promotion_incomplete, text_generic_error;

    /**
     * Set only by getInstance; vg_continue relies on it to move on to sending the order.
     */
    private NavigationShoppingCart navigation;

    /**
     * Builds the AndroidAnnotations subclass, so the views, beans and resources are injected, and
     * passes the navigation straight to it.
     */
    public static FragmentPromosShoppingCart getInstance(NavigationShoppingCart navigation) {
        FragmentPromosShoppingCart fragment = new FragmentPromosShoppingCart_();
        fragment.navigation = navigation;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is supplied by the appearance template and is not inflated from a resource
        // here.
        return appearance.getTemplate().fragmentPromosShoppingCart();
    }

    @AfterViews
    protected void initViews() {
        // Clearing first keeps a redraw after a cart answer from duplicating the rows.
        vg_applied_promos.removeAllViews();
        for (final NewPromo promo : shoppingCart.getAppliedPromotions()) {
            addPromoItem(vg_applied_promos, appearance.getTemplate().shoppingCartPromoItemApplied(), promo)
                    .findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the cart id and promotion id as text parts. The cart that comes back
                    // redraws this list without the promotion.
                    callCart(endpoints().removePromo(part(shoppingCart.getCart_id()), part(promo.getId())), null);
                }
            });
        }

        // vg_promos holds both the applicable and the pending promotions, so one clear covers both
        // loops.
        vg_promos.removeAllViews();
        for (final NewPromo promo : shoppingCart.getPromotionsToApply()) {
            addPromoItem(vg_promos, appearance.getTemplate().shoppingCartPromoItem(), promo)
                    .findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyPromo(promo);
                }
            });
        }
        // Promotions the cart does not reach yet: shown, not applicable.
        for (NewPromo promo : shoppingCart.getPromotionsPending()) {
            // Pending promotions use the same item layout, with the apply button hidden and only
            // the details tap left active.
            addPromoItem(vg_promos, appearance.getTemplate().shoppingCartPromoItem(), promo)
                    .findViewById(R.id.tv_apply).setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the item shows the promotion's details.
     */
    private View addPromoItem(ViewGroup container, ViewGroup item, final NewPromo promo) {
        ((TextView) item.findViewById(R.id.tv_title)).setText(promo.getTitle());
        ((TextView) item.findViewById(R.id.tv_description)).setText(promo.getDescription());
        // Builds the details dialog again on each tap, from a fresh template view.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup view = appearance.getTemplate().dialogPromotions();
                ((TextView) view.findViewById(R.id.tv_title)).setText(promo.getTitle());
                ((TextView) view.findViewById(R.id.tv_description)).setText(promo.getDescription());
                // An image is loaded only when there is a non-empty link. Otherwise the image view
                // stays as the template left it.
                if (promo.getImage() != null && !promo.getImage().isEmpty()) {
                    Picasso.with(getActivity()).load(promo.getImage()).placeholder(R.drawable.common_placeholder).into((ImageView) view.findViewById(R.id.iv_image));
                }
                // Shown before the accept listener is set, so the listener can refer to the dialog
                // it must dismiss.
                final Dialog dialog = showDialog(view);
                view.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Adds the item to the container and returns it, so the caller can reach that item's own
        // apply or remove button.
        container.addView(item);
        return item;
    }

    /**
     * A promotion with products to choose asks for them first: their units must add up to the
     * promotion's quantity.
     */
    private void applyPromo(final NewPromo promo) {
        // A promotion with no products to choose is applied at once, with no body of choices.
        if (!promo.hasProductsToChoose()) {
            callCart(endpoints().applyPromo(part(shoppingCart.getCart_id()), part(promo.getId()), null), null);
            return;
        }

        // The units a user picks are stored on the promotion's own product objects. Cancelling the
        // dialog and opening it again therefore shows the earlier counts.
        ViewGroup view = appearance.getTemplate().dialogPromotionProducts();
        ((TextView) view.findViewById(R.id.tv_title)).setText(promo.getTitle());
        ((TextView) view.findViewById(R.id.tv_description)).setText(
                appearance.getTextById(text_choose_products) + " " + promo.getPromotable().getQuantity());
        ViewGroup vg_values = (ViewGroup) view.findViewById(R.id.vg_values);
        for (final NewPromo.PromoProduct product : promo.getProductsToChoose()) {
            SwipeLayout row = (SwipeLayout) appearance.getTemplate().shoppingCartItem();
            // Swiping is turned off because these rows reuse the cart item layout only to show the
            // unit buttons.
            row.setSwipeEnabled(false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(product.getName());
            final TextView tv_units = (TextView) row.findViewById(R.id.tv_units);
            tv_units.setText(String.valueOf(product.getUnits()));
            row.findViewById(R.id.rpv_plus_unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More units are refused once isChoiceMade() returns true.
                    if (!promo.isChoiceMade()) {
                        product.setUnits(product.getUnits() + 1);
                        tv_units.setText(String.valueOf(product.getUnits()));
                    }
                }
            });
            row.findViewById(R.id.rpv_minus_unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Units never drop below zero.
                    if (product.getUnits() > 0) {
                        product.setUnits(product.getUnits() - 1);
                        tv_units.setText(String.valueOf(product.getUnits()));
                    }
                }
            });
            vg_values.addView(row);
        }

        final Dialog dialog = showDialog(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open, with a toast, until isChoiceMade() is true, so an
                // incomplete choice is never sent.
                if (!promo.isChoiceMade()) {
                    customToast.show(text_promotion_incomplete);
                    return;
                }
                // Dismissed before the request is built, so the loading dialog from callCart takes
                // its place.
                dialog.dismiss();
                List<PromoProductToSend> products = new ArrayList<>();
                for (NewPromo.PromoProduct product : promo.getProductsToChoose()) {
                    // Products left at zero are not sent. For example, units of 2, 0 and 1 give
                    // two entries.
                    if (product.getUnits() > 0) {
                        products.add(new PromoProductToSend(product.getId(), product.getUnits()));
                    }
                }
                // This call sends a map of three named values, cart_id, promotion_id and products,
                // unlike the other calls, which send text parts.
                Map<String, Object> body = new HashMap<>();
                body.put("cart_id", shoppingCart.getCart_id());
                body.put("promotion_id", promo.getId());
                body.put("products", products);
                callCart(endpoints().applyPromoProduct(body), null);
            }
        });
    }

    @Click
    protected void tv_apply_code() {
        // Trimmed, so a code made only of spaces counts as empty and sends nothing.
        String code = et_discount_code.getText().toString().trim();
        if (!code.isEmpty()) {
            // The code is passed on so that it is stored only once the server accepts it.
            callCart(endpoints().applyPromoCode(part(shoppingCart.getCart_id()), part(code)), code);
        }
    }

    @Click
    protected void tv_remove_code() {
        // Passes no code, so the code stored earlier is kept locally and only the promotions are
        // refreshed.
        callCart(endpoints().removePromoCode(part(shoppingCart.getCart_id())), null);
    }

    @Click
    protected void vg_continue() {
        // Uses the navigation given to getInstance.
        navigation.goToSendOrder();
    }

    /**
     * Sends a cart change. The answer carries the cart as cart/create does: its promotions and
     * discount replace the order's, and the lists are drawn again.
     */
    private void callCart(Call<JsonObject> call, final String promotionalCode) {
        // A non-cancellable loading dialog blocks further taps until the answer or the failure
        // closes it.
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getChildFragmentManager(), "loading");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialogFragment.dismiss();
                CreateCartResponse cart;
                try {
                    // When the request fails, the error body is parsed the same way, so errors
                    // from the server reach the check on cart.getError().
                    String json = response.body() != null ? response.body().toString() : response.errorBody().string();
                    cart = new Gson().fromJson(json, CreateCartResponse.class);
                } catch (IOException e) {
                    customToast.show(text_generic_error);
                    return;
                }
                // An error message from the server is shown as it is, and the order is left
                // untouched.
                if (cart.getError() != null) {
                    customToast.show(cart.getError());
                    return;
                }
                // Builds a new promotions object from the cart's applied promotions, the
                // applicable ones and the rest, replacing the order's earlier state in full.
                Order.NewPromotions promos = new Order.NewPromotions(
                        cart.getCart().getPromotions(),
                        cart.getApplicable_promotions(),
                        cart.getOther_promotions());
                promos.setValueDiscountApplied(cart.getCart().getTotal_discounts());
                shoppingCart.getOrder().setPromotions(promos);
                // Set only when a code was applied, because the other calls pass null.
                if (promotionalCode != null) {
                    shoppingCart.setPromotionalCode(promotionalCode);
                }
                // Tells the other cart screens that the order has changed.
                EventBus.getDefault().post(ShoppingCartActions.UPDATE);
                // The answer may come after the view is gone, so the lists are redrawn only while
                // it exists.
                if (getView() != null) {
                    initViews();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures show the generic error message and leave the order as it was.
                dialogFragment.dismiss();
                customToast.show(text_generic_error);
            }
        });
    }

    private Dialog showDialog(View view) {
        Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * A new client is made for every call.
     */
    private static Endpoints endpoints() {
        return new RestClient().getApiService();
    }

    private static RequestBody part(Object value) {
        // Each value is sent as a text/plain part made from its String.valueOf form, so ids and
        // codes all reach the server as text.
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // Gives the screen name from the integer resource, through the appearance service.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_promos);
    }
}
