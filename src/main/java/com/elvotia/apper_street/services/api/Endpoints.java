/*
 * Declares the Retrofit contract for two sets of server calls. The older methods post to PHP
 * controller paths and return rx Observables of Response wrappers around ApperApiResponse, so
 * callers see both the HTTP status and a typed payload. The newer methods use short relative
 * paths, mostly send multipart parts, and return Call objects holding raw JsonObject or JsonArray
 * for callers to parse. Every path resolves against the base URL of the Retrofit instance that
 * creates the interface, as RestClient does, and headers come either fixed in annotations or per
 * call through a map.
 */
package com.elvotia.apper_street.services.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elvotia.apper_street.models.Customer;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.services.GlobalCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface Endpoints {

    static final String BASE_URL = "https://webservice.example/app/";
    static final String BASE_URL_TEST = "https://webservice.example/app/";
    /**
     * These paths start with a slash, so Retrofit resolves them from the host root and drops any
     * path segments of the base URL, such as the trailing api/ in RestClient.
     */
    static final String CUSTOMER_CONTROLLER = "/app/customer/CustomerController.php";
    static final String ORDER_CONTROLLER = "/app/order/OrderController.php";
    static final String STRIPE_CONFIRM_ORDER_CONTROLLER = "/app/order/stripe.php";
    static final String REALEX_CONFIRM_ORDER_CONTROLLER = "/app/order/RealexConfirmOrderController.php";
    static final String LOAD_CONTROLLER = "/app/load/LoadController.php";
	static final String TOKEN_CONTROLLER = "/app/load/TokenController.php";
	static final String PUSH_CONTROLLER = "/app/notification/PushNotificationController.php";
    /**
     * Holds the same value that is written literally into the site-key headers below; the
     * annotations do not read this constant, so changing one leaves the other as it was.
     */
    static final String CLIENT_ID = "demoshop";

    /**
     * The NEW_ constants repeat the literal paths in the annotations below but are not referenced
     * by them, so the two must be edited together; the address constants end in a slash, so text
     * appended to them forms a further path segment.
     */
    static final String NEW_ADD_PROMOTION = "cart/add-promotion";
    static final String NEW_ADD_PROMOTION_CODE = "cart/apply-discount";
    static final String NEW_BANNERS = "load/banners";
    static final String NEW_CONFIG = "load/configuration";
    static final String NEW_CREATE_ADDRESS = "account/create-address";
    static final String NEW_CREATE_CART = "cart/create";
    static final String NEW_DELETE_ADDRESS = "account/delete-address/";
    static final String NEW_EDIT_ADDRESS = "account/update-address/";
    static final String NEW_GET_FAV = "account/wishlist";
    static final String NEW_LAST_ORDERS = "account/orders";
    static final String NEW_LOGIN = "auth/login";
    static final String NEW_RECOVERPASS = "auth/reset-password";
    static final String NEW_REMOVE_PROMOTION = "cart/remove-promotion";
    static final String NEW_REMOVE_PROMOTION_CODE = "cart/remove-discount";
    static final String NEW_RESTOREPASS = "auth/update-password";
    static final String NEW_SEND_ORDER = "cart/generate-order";
    static final String NEW_SET_FAV = "account/toggle-wishlist-product";
    static final String NEW_SIGNUP = "auth/signup";
    static final String NEW_UPDATE_USER = "account/update";

    //Calls
    @POST(CUSTOMER_CONTROLLER)
    Observable<Response<ApperApiResponse<Customer>>> connectWithSocialNetwork(
            @Body HashMap<String, Object> data);

    @FormUrlEncoded
    @POST(CUSTOMER_CONTROLLER)
    Observable<Response<ApperApiResponse<Customer>>> login(
            @Field("token") String token,
            @Field("lang") String language,
            @Field("action") String action,
            @Field("email") String email,
            @Field("password") String password,
            @Field("orderNow") boolean orderNow,
            @Field("day") String orderDay);


    /**
     * Declared with the raw ApperApiResponse type, so no payload type reaches the converter.
     */
    @FormUrlEncoded
    @POST(CUSTOMER_CONTROLLER)
    Observable<Response<ApperApiResponse>> changePassword(
            @Field("token") String token,
            @Field("lang") String language,
            @Field("action") String action,
            @Field("email") String email,
            @Field("old_password") String oldPassword,
            @Field("password") String password);


    /**
     * Unlike the other customer calls this is a GET, so all four values travel in the query string
     * rather than the body.
     */
    @GET(CUSTOMER_CONTROLLER)
    Observable<Response<ApperApiResponse>> recoverPassword(
            @Query("token") String token,
            @Query("lang") String language,
            @Query("action") String action,
            @Query("email") String email);

    /**
     * The Gson converter serializes the map into a JSON object, so its keys and value types become
     * the request JSON as they stand.
     */
    @POST(CUSTOMER_CONTROLLER)
    Observable<Response<ApperApiResponse<Customer>>> profileCreateOrUpdate(
            @Body HashMap<String, Object> data);

    /**
     * Posts a free-form map to the same controller as fetchValidPromosForCurrentOrder; only the
     * declared reply type differs.
     */
    @POST(ORDER_CONTROLLER)
    Observable<Response<ApperApiResponse>> sendOrder(
            @Body HashMap<String, Object> data);

	@POST(PUSH_CONTROLLER)
	Observable<Response<ApperApiResponse>> sendTokenGcmToServer(
			@Body HashMap<String, Object> apperApiRequest);

	@POST(ORDER_CONTROLLER)
	Observable<Response<ApperApiResponse<Order.Promotions>>> fetchValidPromosForCurrentOrder(
			@Body HashMap<String, Object> apperApiRequest);

	@Multipart
	@POST(STRIPE_CONFIRM_ORDER_CONTROLLER)
	Observable<Response<ApperApiResponse>> sendStripeToken(
			@Part("token") RequestBody token,
			@Part("lang") RequestBody lang);

    @Multipart
    @POST(REALEX_CONFIRM_ORDER_CONTROLLER)
    Observable<Response<ApperApiResponse>> sendRealexConfirmOrderController(
            @Part("token") RequestBody token,
            @Part("lang") RequestBody lang,
            @Part("hppResponse") RequestBody hppResponse);


    /**
     * The reply payload is deserialized into GlobalCache.Data.
     */
    @POST(LOAD_CONTROLLER)
    Observable<Response<ApperApiResponse<GlobalCache.Data>>> getData(
            @Body HashMap<String, Object> data);



    /**
     * The reply must be a top-level JSON array of strings for the List<String> conversion to
     * succeed.
     */
    @GET(TOKEN_CONTROLLER)
    Observable<Response<List<String>>> getAllClientsIds(@Query("utoken") String token);





    @Headers({
            "site-key: demoshop"
    })
    @POST("auth/login")
    @Multipart
    Call<JsonObject> newLogin(@Part("email") RequestBody email, @Part("password") RequestBody password, @Part("lang") RequestBody lang);


    /**
     * The confirmation values go out as separate parts, and no comparison with email or password
     * happens in this interface.
     */
    @Headers({
            "site-key: demoshop"
    })
    @POST("auth/signup")
    @Multipart
    Call<JsonObject> newSignUp(
            @Part("email") RequestBody email,
            @Part("email_confirmation") RequestBody emailConfirmation,
            @Part("password") RequestBody password,
            @Part("password_confirmation") RequestBody passwordConfirmation,
            @Part("firstname") RequestBody firstname,
            @Part("lastname") RequestBody lastname,
            @Part("telephone") RequestBody telephone,
            @Part("birthday") RequestBody birthday,
            @Part("lang") RequestBody lang);


    @Headers({
            "site-key: demoshop"
    })
    @POST("auth/reset-password")
    @Multipart
    Call<JsonObject> newRecoverPassword(@Part("email") RequestBody email);


    /**
     * No fixed headers are declared, so the site-key and any authorization must arrive through the
     * map; Retrofit throws if the map is null.
     */
    @POST("auth/update-password")
    @Multipart
    Call<JsonObject> newResetPassword(@HeaderMap Map<String, String> headers,@Part("email") RequestBody email,@Part("password") RequestBody password,@Part("old_password") RequestBody oldPassword);

    /**
     * Takes no arguments, and the locale header is pinned to es, so the configuration is requested
     * in that locale whatever the device language.
     */
    @GET("load/configuration")
    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    Call<JsonObject> getConfiguration();


    @GET("load/banners")
    Call<JsonObject> getNewData(@HeaderMap Map<String, String> headers, @Query("delivery_type_id") String delivery_type_id, @Query("delivery_date") String delivery_date, @Query("delivery_time") String delivery_time);


    /**
     * No headers are fixed here, so everything the server needs in the header must come through
     * the map.
     */
    @POST("cart/create")
    Call<JsonObject> createCart(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);


    /**
     * Uses the same path as applyPromo, but this variant sends a JSON body built from the map
     * instead of multipart parts.
     */
    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    @POST("cart/add-promotion")
    Call<JsonObject> applyPromoProduct(@Body Map<String, Object> body);

    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    @Multipart
    @POST("cart/add-promotion")
    Call<JsonObject> applyPromo(@Part("cart_id") RequestBody cart_id,@Part("promotion_id") RequestBody promotion_id,@Part("product_id") RequestBody product_id);



    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    @Multipart
    @POST("cart/apply-discount")
    Call<JsonObject> applyPromoCode(@Part("cart_id") RequestBody cart_id,@Part("discount_code") RequestBody discount_code);


    /**
     * Takes only cart_id, with no code, unlike applyPromoCode.
     */
    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    @Multipart
    @POST("cart/remove-discount")
    Call<JsonObject> removePromoCode(@Part("cart_id") RequestBody cart_id);




    /**
     * Sends cart and promotion ids only; no product_id part, although applyPromo accepts one.
     */
    @Headers({
            "site-key: demoshop",
            "locale: es"
    })
    @Multipart
    @POST("cart/remove-promotion")
    Call<JsonObject> removePromo(@Part("cart_id") RequestBody cart_id,
                                         @Part("promotion_id") RequestBody promotion_id);




    /**
     * Each order field is its own part, named exactly as the server keys it, including the
     * capitalized Extras; null parts are left out, so values such as change or stripe_token can be
     * passed as null.
     */
    @Multipart
    @POST("cart/generate-order")
    Call<JsonObject> newSendOrder(@HeaderMap Map<String, String> headers,
                                  @Part("cart_id") RequestBody cart_id,
                                  @Part("customer_address_id") RequestBody customer_address_id,
                                  @Part("payment_method") RequestBody payment_method,
                                  @Part("delivery_type_id") RequestBody delivery_type_id,
                                  @Part("delivery_date") RequestBody delivery_date,
                                  @Part("delivery_time") RequestBody delivery_time,
                                  @Part("change") RequestBody change,
                                  @Part("stripe_token") RequestBody stripe_token,
                                  @Part("customer_message") RequestBody customer_message,
                                  @Part("platform") RequestBody platform,
                                  @Part("Extras") RequestBody Extras);

    @Multipart
    @POST("account/create-address")
    Call<JsonObject> createAddress(@HeaderMap Map<String, String> headers,
                                              @Part("city") RequestBody city,
                                              @Part("name") RequestBody name,
                                              @Part("address") RequestBody address,
                                              @Part("number") RequestBody number,
                                              @Part("postal_code_id") RequestBody postal_code_id);


    @Multipart
    @POST
    Call<JsonObject> editAddress(@Url String url,
                                  @HeaderMap Map<String, String> headers,
                                  @Part("city") RequestBody city,
                                  @Part("name") RequestBody name,
                                  @Part("address") RequestBody address,
                                  @Part("number") RequestBody number,
                                  @Part("postal_code_id") RequestBody postal_code_id);


    @Multipart
    @POST
    Call<JsonObject> deleteAddress(@Url String url,
                                   @HeaderMap Map<String, String> headers,
                                   @Part("part") RequestBody part);


    /**
     * Declared as JsonArray, so the reply must be a top-level JSON array; an object reply fails
     * conversion and reaches the callback's failure path.
     */
    @GET("account/wishlist")
    Call<JsonArray> getFavorite(@HeaderMap Map<String, String> headers);


    @Multipart
    @POST("account/toggle-wishlist-product")
    Call<JsonObject> setFavorite(@HeaderMap Map<String, String> headers,@Part("product_id") RequestBody product_id);


    /**
     * As with getFavorite, the reply must be a top-level JSON array.
     */
    @GET("account/orders")
    Call<JsonArray> lastOrders(@HeaderMap Map<String, String> headers);


    /**
     * Sends the same profile parts as newSignUp without the confirmations, with headers taken from
     * the map.
     */
    @Multipart
    @POST("account/update")
    Call<JsonObject> updateUser(@HeaderMap Map<String, String> headers,
                                @Part("email") RequestBody email,
                                @Part("password") RequestBody password,
                                @Part("firstname") RequestBody firstname,
                                @Part("lastname") RequestBody lastname,
                                @Part("telephone") RequestBody telephone,
                                @Part("birthday") RequestBody birthday,
                                @Part("lang") RequestBody lang);

}
