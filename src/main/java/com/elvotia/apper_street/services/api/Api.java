/*
 * A singleton gateway to the backend. Most public methods gather state from the injected cart,
 * customer, PayPal and app beans into a request, call the matching Retrofit endpoint and report
 * the outcome through a two-argument callback. Each request runs on a new background thread, and
 * results arrive on the main thread, so callbacks may touch the UI. DefaultSubscriber turns
 * failures and HTTP errors into a false result with a message. For data, login, social and profile
 * calls it first feeds the response data into the global cache or current customer. endpoints
 * stays null until init runs after injection.
 */
package com.elvotia.apper_street.services.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvotia.apper_street.models.Connection;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.GlobalCache;
import com.elvotia.apper_street.services.PayPal;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.utilities.ApperApp;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class Api {

    /**
     * This is an integer resource id, turned into display text through appearance whenever a
     * generic error message is needed.
     */
    @IntegerRes protected int text_generic_error;

    @Bean protected Appearance appearance;
    @Bean protected CurrentCustomer currentCustomer;
    @Bean protected ShoppingCart shoppingCart;
    @Bean protected GlobalCache cache;

    @Bean protected PayPal payPal;

    @App protected ApperApp app;

    /**
     * The Retrofit-generated client, created in init and shared by all calls.
     */
    private Endpoints endpoints;

    /**
     * Initialize app api
     */
    @AfterInject
    public void init() {
        // Runs once the injected fields are set, since the base URL comes from the app. The Rx
        // adapter makes endpoints return Observables, and Gson converts bodies in both directions.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(app.getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        endpoints = retrofit.create(Endpoints.class);
    }

    /**
     * Shortcut to current language code
     */
    private String getLang() {
        // The language of the app's current resource configuration, sent as lang with requests.
        return app.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Get code for current version
     */
    private int getVersionCode() {
        // A missing own package is treated as unrecoverable. The checked exception becomes a
        // RuntimeException, which reaches the caller before any request is sent.
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("version code could not be retrieved: " + e.getMessage());
        }
    }

    /**
     * Get name for current version
     */
    private String getVersionName() {
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("version code could not be retrieved: " + e.getMessage());
        }
    }

    public Observable<Response<List<String>>> getAllClientIds() {
        return endpoints.getAllClientsIds("YOUR_API_SECRET");
    }

    /**
     * Send device push token to the server.
     * @param deviceToken Push Token required by Google Cloud Messaging for android devices.
     * @param callback callback
     */
    public void sendTokenGcmToServer(final String deviceToken, final Callback callback) {
        // The token field carries the app's client id, while the push token goes under
        // deviceToken. idCustomer comes from the current customer's model.
        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
            put("token", app.getClientId());
            put("lang", getLang());
            put("deviceType", "Android");
            put("deviceToken", deviceToken);
            put("idCustomer", currentCustomer.getCustomer().getId());
        }};

        Gson gson = new Gson();
        gson.toJson(requestBody, HashMap.class);

        endpoints
                .sendTokenGcmToServer(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback));
    }

    /**
     * This is the main endpoint of the application. The response populates the global cache.
     * @param action current screen
     * @param callback callback
     */
    public void getData(
            final ActionApi action,
            final Callback callback
    ) {
        // Every data request first clears the boolean under key closed in the closed preference
        // store.
        Context context = ApperApp.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("closed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("closed", false);
        editor.apply();

        final Integer idShop = shoppingCart.getIdForCurrentEstablishmentSelected();
        final Order order = shoppingCart.getOrder();

        // This uses double-brace initialisation: an anonymous HashMap subclass whose initializer
        // fills the map, so captured locals such as idShop and order must be final. The version
        // code is sent twice, as serverVersionCode and versionCodeAndroid.
        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
            put("orderNow", order.orderNow());
            put("hour", order.getHour());
            put("day", order.getRawDay());
            put("token", app.getClientId());
            put("lang", getLang());
            put("action", action.toString());
            put("serverVersionCode", getVersionCode());
            put("idShop", idShop);
            put("customer", currentCustomer.getCustomer());
            put("isTakeaway", currentCustomer.wasLastTypeSelectedTakeaway());
            put("deviceType", "Android");
            put("versionCodeAndroid", getVersionCode());
            put("version", getVersionName());
        }};

        Gson gson = new Gson();
        gson.toJson(requestBody, HashMap.class);

        // The cache is the populable service here. The callback's result is whatever
        // cache.populate returns for the response data, not just HTTP success.
        endpoints
            .getData(requestBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(callback, cache));

    }

    /**
     * Login endpoint. Order related data is sent along with the credentials.
     * @param email customer identity
     * @param password customer authentication proof
     * @param callback callback
     */
    public void login(
            String email,
            String password,
            final Callback callback
    ) {
        // With no order in the cart, the request says order now with an empty day.
        Order order = shoppingCart.getOrder();

        boolean orderNow = true;
        String dayRaw = "";
        if (order != null) {
            orderNow = order.orderNow();
            // The day is sent only for scheduled orders, and a null or empty raw day becomes "".
            // For example, orderNow false with a null day sends dayRaw "".
            if (!orderNow) dayRaw = TextUtils.isEmpty(order.getRawDay())? "" : order.getRawDay();
        }

        // Login passes individual arguments rather than a body map. The current customer is
        // populated from the response data, and that outcome is the callback's result.
        endpoints
                .login(
                    app.getClientId(), getLang(),
                    ActionApi.LOGIN.toString(),
                    email, password,
                    orderNow, dayRaw
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback, currentCustomer));

    }

    public void connectWithSocialNetwork(
            final Connection connection,
            final Callback callback
    ) {
        Order order = shoppingCart.getOrder();

        boolean orderNow = true;
        String dayRaw = "";
        if (order != null) {
            orderNow = order.orderNow();
            if (!orderNow) dayRaw = TextUtils.isEmpty(order.getRawDay()) ? "" : order.getRawDay();
        }

        // These copies are needed because orderNow and dayRaw are reassigned above, so the
        // anonymous map initializer cannot capture them.
        final boolean finalOrderNow = orderNow;
        final String finalDayRaw = dayRaw;

        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
            put("token", app.getClientId());
            put("lang", getLang());
            put("action", ActionApi.SOCIAL_CONNECTION.toString());
            put("connection", connection);
            put("customer", currentCustomer.getCustomer());
            put("orderNow", finalOrderNow);
            put("day", finalDayRaw);
        }};

        // As with login, the response populates the current customer.
        endpoints
                .connectWithSocialNetwork(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback, currentCustomer));
    }

    /**
     * Only plain success or failure is reported; no service is populated.
     */
    public void recoverPassword(String email, final Callback callback) {

        endpoints
                .recoverPassword(app.getClientId(), getLang(), ActionApi.RECOVERY_PASSWORD.toString(), email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback));
    }

    /**
     * Sends the email, current password and new password as separate arguments under the
     * update_password action. Only plain success or failure is reported.
     */
    public void changePassword(String email, String currentPassword, String newPassword, final Callback callback) {

        endpoints
            .changePassword(app.getClientId(), getLang(), ActionApi.UPDATE_PASSWORD.toString(), email, currentPassword, newPassword)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(callback));
    }

    /**
     * Endpoint that allows to create new account or update existent one
     * @param action if register or profile update
     * @param callback callback
     */
    public void profileCreateOrUpdate(
        final ActionApi action,
        final Callback callback
    ) {
        // The order fields follow the same defaults as login: order now with an empty day, unless
        // a scheduled order is in the cart.
        final Integer idShop = shoppingCart.getIdForCurrentEstablishmentSelected();
        Order order = shoppingCart.getOrder();

        boolean orderNow = true;
        String dayRaw = "";
        if (order != null) {
            orderNow = order.orderNow();
            if (!orderNow) dayRaw = TextUtils.isEmpty(order.getRawDay()) ? "" : order.getRawDay();
        }

        final boolean finalOrderNow = orderNow;
        final String finalDayRaw = dayRaw;

        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
            put("token", app.getClientId());
            put("lang", getLang());
            // The caller's action is sent as is, so one body shape serves both account creation
            // and profile update.
            put("action", action.toString());
            put("idShop", idShop);
            put("customer", currentCustomer.getCustomer());
            put("orderNow", finalOrderNow);
            put("day", finalDayRaw);
        }};

        Gson gson = new Gson();
        gson.toJson(requestBody, HashMap.class);

        endpoints
                .profileCreateOrUpdate(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback, currentCustomer));
    }

    /**
     * Builds the request for valid promotions of the current order; no request is sent.
     * @param callback  callback
     */
    public void fetchValidPromotionsForCurrentOrder(
        final Callback callback
    ) {
        new HashMap<String, Object>() {{
            put("token", app.getClientId());
            put("lang", getLang());
            put("action", ActionApi.PROMOTIONS.toString());
            put("idCustomer", currentCustomer.getId());
            put("order", shoppingCart.getOrder());
        }};

    }

    /**
     * Sends the Realex HPP response to the API to confirm the payment
     * @param hppResponse response returned by Realex
     * @param callback callback
     */
    public void sendRealexConfirmOrderController(String hppResponse, final Callback callback) {
        // Each field is sent as its own text/plain request body, one per endpoint argument.
        RequestBody tokenPart = RequestBody.create(MediaType.parse("text/plain"), app.getClientId());
        RequestBody langPart = RequestBody.create(MediaType.parse("text/plain"), getLang());
        RequestBody hppResponsePart = RequestBody.create(MediaType.parse("text/plain"), hppResponse);

        endpoints
                .sendRealexConfirmOrderController(tokenPart, langPart, hppResponsePart)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback));
    }

    public void sendStripeToken(String token, final Callback callback) {
        // The total is computed and stored on the order before the body is built. The serialized
        // order then carries the final amount, including discounts and final charges.
        double totalPrice = shoppingCart.getTotalPriceWithDiscountsPlusFinalCharges() ;

        // update total with discounts plus finals charges
        shoppingCart.getOrder().setTotalPriceWithDiscountsPlusFinalCharges(totalPrice);

        final String stripeToken = token;
        // This is the same body as sendOrder plus stripeToken. The PayPal confirmation and payment
        // and the cart nonce are sent too, whatever their values.
        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
            put("token", app.getClientId());
            put("lang", getLang());
            put("action", ActionApi.SEND_ORDER.toString());
            put("order", shoppingCart.getOrder());
            put("customer", currentCustomer.getCustomer());
            put("confirmationPayPal", payPal.getConfirmation());
            put("paymentPayPal", payPal.getPayment());
            put("noncePayment", shoppingCart.getNonce());
            put("stripeToken", stripeToken);
        }};

        Gson gson = new Gson();
        gson.toJson(requestBody, HashMap.class);

        endpoints
                .sendOrder(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback));
    }

    public void sendOrder(final Callback callback) {
        // Same total refresh as in sendStripeToken, done before the order is put into the body.
        double totalPrice = shoppingCart.getTotalPriceWithDiscountsPlusFinalCharges() ;

        // update total with discounts plus finals charges
        shoppingCart.getOrder().setTotalPriceWithDiscountsPlusFinalCharges(totalPrice);

        HashMap<String, Object> requestBody = new HashMap<String, Object>() {{
                put("token", app.getClientId());
                put("lang", getLang());
                put("action", ActionApi.SEND_ORDER.toString());
                put("order", shoppingCart.getOrder());
                put("customer", currentCustomer.getCustomer());
                put("confirmationPayPal", payPal.getConfirmation());
                put("paymentPayPal", payPal.getPayment());
                put("noncePayment", shoppingCart.getNonce());
            }};

        Gson gson = new Gson();
        gson.toJson(requestBody, HashMap.class);

        endpoints
                .sendOrder(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber(callback));
    }

    /**
     * Hook for debug messages from server; currently does nothing.
     * @param debugMessage message from server
     */
    private void showFeedbackDebug(String debugMessage) {
    }

    /**
     * Default callback
     */
    public interface Callback {
        /**
         * result is false on a failure or a non-2xx reply, and for populating calls also when
         * populate returns false. feedback is the server message or the generic error text.
         */
        void onResponse(
            boolean result,
            String feedback
        );
    }

    /**
     * Subscriber that reports the server response to the callback and, if given, populates a service with the received data
     * @param <TypeData> Model to be retrieved from server, for instance, a Order object, a list, etc.
     */
    private class DefaultSubscriber<TypeData> extends Subscriber<Response<ApperApiResponse<TypeData>> > {

        /**
         * This is null when built without a service; any 2xx reply then counts as success.
         */
        private final PopulableService<TypeData> populableService;
        private final Callback callback;

        /**
         * Used where the reply carries nothing to store.
         */
        public DefaultSubscriber(final Callback callback) {
            this.callback = callback;
            this.populableService = null;
        }

        public DefaultSubscriber(final Callback callback, PopulableService<TypeData>  populableService) {
            this.callback = callback;
            this.populableService = populableService;
        }

        /**
         * Nothing happens on completion. The callback is invoked only from onNext or onError.
         */
        @Override
        public void onCompleted() { }

        /**
         * Receives failures such as network or conversion errors. The callback gets false with the
         * generic error text.
         */
        @Override
        public void onError(Throwable e) {
            callback.onResponse(false, appearance.getTextById(text_generic_error));
            e.printStackTrace();
            showFeedbackDebug(e.getMessage());

        }

        /**
         * The endpoints return Response wrappers, so non-2xx replies arrive here rather than in
         * onError.
         */
        @Override
        public void onNext(Response<ApperApiResponse<TypeData>> response) {
            if (!response.isSuccessful()) {
                String message;
                try {
                    // The message comes from the message field of the error body's JSON. For
                    // example, {"message":"Invalid data"} gives "Invalid data".
                    message = new JSONObject(response.errorBody().string()).getString("message");
                    showFeedbackDebug(message);
                } catch (Exception e) {
                    // An error body that is not JSON with a "message" field gives the generic error.
                    message = appearance.getTextById(text_generic_error);
                }

                // The callback is told first. For status 407, the current activity is then asked
                // to show the update-needed screen with the same message.
                callback.onResponse(false, message);

                if (response.code() == 407) {
                    app.getCurrentActivity().showNeedToUpdateApp(message);
                }
            } else {
                ApperApiResponse<TypeData> apiResponse = response.body();

                String message = apiResponse.getMessage();
                showFeedbackDebug(message);

                if (populableService != null) {
                    // The callback's result is the populate outcome. A 2xx reply whose data the
                    // service rejects is reported as false.
                    boolean populated = populableService.populate(apiResponse.getData());
                    callback.onResponse(populated, message);
                } else {
                    callback.onResponse(true, message);
                }

            }



        }
    }
}
