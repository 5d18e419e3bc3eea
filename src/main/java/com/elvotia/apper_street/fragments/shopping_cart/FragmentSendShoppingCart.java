/*
 * Builds the final cart screen from ShoppingCart and turns the send button into one of four
 * payment paths. initViews fills the recap, place, time and payment spinners; vg_send validates
 * the amount, stores the chosen method and note in the cart, then either starts PayPal, requests a
 * Stripe token, opens a Realex payment fragment, or sends at once. Every successful path ends in
 * onOrderSent, which resets the cart and posts cart events on the default EventBus. The navigation
 * callback must come from getInstance for the back button to work.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.realexpayments.hpp.HPPError;
import com.realexpayments.hpp.HPPManager;
import com.realexpayments.hpp.HPPManagerListener;
import com.refineria.apper_street.R;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.PaymentOption;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.services.ExtrasInfo;
import com.elvotia.apper_street.services.PayPal;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.UserService;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.CreateCartResponse;
import com.elvotia.apper_street.services.api.RestClient;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import java.io.IOException;
import java.util.List;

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
 * Last page of the cart: a recap of lines and totals, where and when, the payment method from the
 * configuration and a message. Sending pays first when the method is online (PayPal, Stripe card,
 * Realex hosted page), then generates the order on the server (one paid with PayPal is sent with its
 * confirmation) and empties the cart.
 */
@EFragment
public class FragmentSendShoppingCart extends FragmentBase implements HPPManagerListener<ConsumerResponse> {

    @ViewById
    protected ViewGroup vg_recap;
    @ViewById
    protected TextView tv_where, tv_when;
    @ViewById
    protected Spinner sp_payment_methods, sp_payment_options;
    @ViewById
    protected CardInputWidget cw_card;
    @ViewById
    protected EditText et_observations;

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected ExtrasInfo extrasInfo;
    @Bean
    protected PayPal payPal;
    @Bean
    protected CustomToast customToast;

    /**
     * Integer resources used as text ids: appearance.getTextById and getTextGoogleAnalyticsById
     * turn them into strings, and customToast.show also receives the two error ids directly as
     * ints.
     */
    @IntegerRes
    protected int text_ga_screen_send_order, text_discount, text_shipping, text_total, text_order_now,
            text_invalid_card, text_generic_error;

    /**
     * Set only by getInstance and used only by vg_back.
     */
    private NavigationShoppingCart navigation;

    /**
     * Creates the subclass that binds views and beans, and keeps the navigation callback in a
     * field, not in the fragment arguments.
     */
    public static FragmentSendShoppingCart getInstance(NavigationShoppingCart navigation) {
        FragmentSendShoppingCart fragment = new FragmentSendShoppingCart_();
        fragment.navigation = navigation;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the current template, so the ids bound by the subclass, such as
        // vg_recap or sp_payment_methods, must exist in whatever view the template returns.
        return appearance.getTemplate().fragmentSendShoppingCart();
    }

    @AfterViews
    protected void initViews() {
        // Earlier rows are removed first so a rebuilt view does not list the lines twice.
        vg_recap.removeAllViews();
        for (ProductCart productCart : shoppingCart.getProductsCarts()) {
            // One row per cart line: the units as text, the product name, the chosen section
            // values joined by commas, and the price for all units.
            addRecapItem(productCart.howMuchUnitsAdded() + "", productCart.getProduct().getName(),
                    productCart.getSelectedValueSectionsCommaSeparated(""), productCart.getPriceAllUnits());
        }
        // The discount row is passed the value negated, so a discount of 2.5 becomes a price of
        // -2.5; like the shipping row below, it is skipped when the value is zero.
        if (shoppingCart.getValueDiscountApplied() != 0) {
            addRecapItem("", appearance.getTextById(text_discount), "", -shoppingCart.getValueDiscountApplied());
        }
        if (shoppingCart.getExtraChargeZone() != 0) {
            addRecapItem("", appearance.getTextById(text_shipping), "", shoppingCart.getExtraChargeZone());
        }
        // The total row is always added, and last, with discounts and final charges already
        // included.
        addRecapItem("", appearance.getTextById(text_total), "", shoppingCart.getTotalPriceWithDiscountsPlusFinalCharges());

        // Takeaway shows the establishment's name; delivery shows the text of the delivery
        // address.
        tv_where.setText(shoppingCart.isForTakeAway() ?
                shoppingCart.getEstablishmentTakeAway().getName() :
                shoppingCart.getAddressDelivery().getAddress());
        tv_when.setText(shoppingCart.orderNow() ?
                appearance.getTextById(text_order_now) : shoppingCart.getDateTimeFormatted());

        setUpPaymentMethods();
    }

    /**
     * Each row is a fresh template view with four TextViews found by id; the price is formatted by
     * appearance before it is shown.
     */
    private void addRecapItem(String units, String name, String description, double price) {
        ViewGroup item = appearance.getTemplate().recapItem();
        ((TextView) item.findViewById(R.id.tv_units)).setText(units);
        ((TextView) item.findViewById(R.id.tv_name)).setText(name);
        ((TextView) item.findViewById(R.id.tv_description)).setText(description);
        ((TextView) item.findViewById(R.id.tv_price)).setText(appearance.getFormattedPrice(price));
        vg_recap.addView(item);
    }

    /**
     * The methods of the configuration; a method with data (cash with the change to bring, for
     * example) offers them in a second list. A Stripe method shows the card entry.
     */
    private void setUpPaymentMethods() {
        final List<PaymentOption> paymentMethods = extrasInfo.getPaymentMethods();
        sp_payment_methods.setAdapter(stringsAdapter(extrasInfo.getPaymentMethodsAsString()));
        // Preselects the method already stored in the cart. onItemSelected and vg_send both index
        // getPaymentMethods by spinner position, so the string list must keep the same order as
        // the method list.
        sp_payment_methods.setSelection(extrasInfo.getPositionForPaymentMethod(shoppingCart.getPaymentMethodSelected()));
        sp_payment_methods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PaymentOption paymentMethod = paymentMethods.get(position);
                List<String> options = extrasInfo.getOptionsForPaymentMethodAsString(paymentMethod);
                sp_payment_options.setAdapter(stringsAdapter(options));
                // Restores the option chosen earlier for this method, found by its position among
                // the option strings.
                sp_payment_options.setSelection(paymentMethod.getPositionForOptionPaymentMethod(paymentMethod.getSelectedOption(), options));
                // For a method without options the list is hidden, not emptied; vg_send reads it
                // only when hasOptions is true.
                sp_payment_options.setVisibility(paymentMethod.hasOptions() ? View.VISIBLE : View.GONE);
                cw_card.setVisibility(paymentMethod.isStripe() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private ArrayAdapter<String> stringsAdapter(List<String> values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Click
    protected void vg_back() {
        navigation.back();
    }

    @Click
    protected void vg_send() {
        // An empty message means the amount is enough; any other text is the reason shown to the
        // customer, and nothing is paid or sent.
        String message = shoppingCart.isCurrentOrderAmountEnough();
        if (!message.isEmpty()) {
            customToast.show(message);
            return;
        }

        // The method and its option are written to the cart before any payment starts, so
        // sendOrder reads the choice from the cart rather than from the spinners.
        PaymentOption paymentMethod = extrasInfo.getPaymentMethods().get(sp_payment_methods.getSelectedItemPosition());
        if (paymentMethod.hasOptions()) {
            paymentMethod.setSelectedOption((String) sp_payment_options.getSelectedItem());
        }
        shoppingCart.setPaymentMethodSelected(paymentMethod);
        // The note is stored in the cart here, and sendOrder reads it again from the field when it
        // builds the request.
        shoppingCart.setObservations(et_observations.getText().toString());

        if (paymentMethod.isPayPal()) {
            payPal.createPayment(new PayPal.Response() {
                @Override
                public void onSuccess() {
                    sendOrderPaidWithPayPal();
                }

                // A user cancel does nothing, so the screen stays as it was and another method can
                // be chosen.
                @Override
                public void onCancelUser() {
                }

                @Override
                public void onError(String errorMsg) {
                    customToast.show(errorMsg);
                }
            }, getActivity());
        } else if (paymentMethod.isStripe()) {
            // CardInputWidget gives null when the entry is not a complete valid card, so no Stripe
            // request is made until it is.
            Card card = cw_card.getCard();
            if (card == null) {
                customToast.show(text_invalid_card);
                return;
            }
            // Only the token id goes on to sendOrder, which sends it as the Stripe token part; a
            // Stripe error is shown as its message and nothing is sent.
            new Stripe(getActivity()).createToken(card, new TokenCallback() {
                @Override
                public void onError(Exception error) {
                    customToast.show(error.getMessage());
                }

                @Override
                public void onSuccess(Token token) {
                    sendOrder(token.getId());
                }
            });
        } else if (paymentMethod.isRealex()) {
            HPPManager hppManager = new HPPManager();
            // The amount is in hundredths of the currency: the total times 100, rounded to the
            // nearest whole number, so a total of 12.50 is set as "1250".
            hppManager.setAmount(String.valueOf(Math.round(shoppingCart.getTotalPriceWithDiscountsPlusFinalCharges() * 100)));
            // The payment page is added as a child fragment into fl_hpp; no order is sent from
            // here.
            getChildFragmentManager().beginTransaction().add(R.id.fl_hpp, hppManager.newInstance()).commit();
        } else {
            // Methods without online payment send at once with an empty Stripe token.
            sendOrder("");
        }
    }

    //region Realex hosted payment page
    @Override
    public void hppManagerCompletedWithResult(ConsumerResponse consumerResponse) {
        // The Realex result is turned into a map and sent as JSON to the server's confirm
        // endpoint; only a true result empties the cart, otherwise the server's feedback is shown.
        api.sendRealexConfirmOrderController(new Gson().toJson(consumerResponse.toMap()), new Api.Callback() {
            @Override
            public void onResponse(boolean result, String feedback) {
                if (result) {
                    onOrderSent();
                } else {
                    customToast.show(feedback);
                }
            }
        });
    }

    @Override
    public void hppManagerFailedWithError(HPPError error) {
        // A payment page error only shows its message; the cart is left untouched.
        customToast.show(error.getMessage());
    }

    @Override
    public void hppManagerCancelled() {
    }
    //endregion

    /**
     * An order PayPal has paid goes with PayPal's confirmation, which only the order controller
     * takes.
     */
    private void sendOrderPaidWithPayPal() {
        // A non-cancelable loading dialog blocks the screen until the callback dismisses it,
        // whatever the result.
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getChildFragmentManager(), "loading");
        api.sendOrder(new Api.Callback() {
            @Override
            public void onResponse(boolean result, String feedback) {
                dialogFragment.dismiss();
                if (result) {
                    onOrderSent();
                } else {
                    customToast.show(feedback);
                }
            }
        });
    }

    /**
     * Generates the order from the cart created on the server. Delivery type 1 is takeaway and 2
     * delivery; ordering now sends no date and time.
     */
    private void sendOrder(String stripeToken) {
        // Same blocking dialog as the PayPal path; both callbacks below dismiss it before doing
        // anything else.
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getChildFragmentManager(), "loading");

        PaymentOption paymentMethod = shoppingCart.getPaymentMethodSelected();
        boolean takeAway = shoppingCart.isForTakeAway();
        boolean orderNow = shoppingCart.orderNow();
        // Extras go as a JSON array, or as an empty part when the order has none.
        List<Order.ExtraOrder> extras = shoppingCart.getOrder().getExtrasOrder();
        // The parts are positional and must follow the parameter order of newSendOrder. Takeaway
        // sends an empty address id, a method without options an empty option, and the platform
        // part is always "android".
        Call<JsonObject> call = new RestClient().getApiService().newSendOrder(
                UserService.getHeaders(getActivity()),
                part(shoppingCart.getCart_id()),
                part(takeAway ? "" : shoppingCart.getAddressDelivery().getId()),
                part(paymentMethod.getCode()),
                part(takeAway ? "1" : "2"),
                part(orderNow ? "" : shoppingCart.getOrder().getRawDay()),
                part(orderNow ? "" : shoppingCart.getHourId()),
                part(paymentMethod.hasOptions() ? paymentMethod.getSelectedOption() : ""),
                part(stripeToken),
                part(et_observations.getText().toString()),
                part("android"),
                part(extras == null ? "" : new Gson().toJson(extras)));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialogFragment.dismiss();
                // Any 2xx response counts as sent; its body is not read.
                if (response.isSuccessful()) {
                    onOrderSent();
                    return;
                }
                try {
                    // An error body is read as CreateCartResponse and its error text shown; if the
                    // body cannot be read, the generic error is shown instead.
                    customToast.show(new Gson().fromJson(response.errorBody().string(), CreateCartResponse.class).getError());
                } catch (IOException e) {
                    customToast.show(text_generic_error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call only dismisses the dialog and shows the generic error; the cart is
                // left as it was.
                dialogFragment.dismiss();
                customToast.show(text_generic_error);
            }
        });
    }

    /**
     * The cart empties and keeps where the customer orders; the panel goes back to the order page
     * and hides.
     */
    private void onOrderSent() {
        // Clearing runs before syncShoppingCart and the events, so anything they read from the
        // cart already finds it empty.
        shoppingCart.clear();
        currentCustomer.syncShoppingCart();
        // The events go out in this order: refresh, move to the order page, hide the panel.
        EventBus.getDefault().post(ShoppingCartActions.UPDATE);
        EventBus.getDefault().post(ShoppingCartActions.GO_TO_MY_ORDER);
        EventBus.getDefault().post(ShoppingCartActions.HIDE);

        // The confirmation dialog uses the template's view without a title bar; its accept button
        // only dismisses it.
        View view = appearance.getTemplate().dialogOrderSent();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every value becomes a text/plain part through String.valueOf, so numbers go as their decimal
     * text and a null value as the text "null".
     */
    private static RequestBody part(Object value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // The analytics screen name is looked up from text_ga_screen_send_order through
        // appearance.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_send_order);
    }
}
