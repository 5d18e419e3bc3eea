/*
 * Runs a three-step wizard in a pager that cannot be swiped, and moves between steps only after
 * checks on the choices held in newPreselectionOrderBuilder. The next button and taps on the step
 * bar both go through checkStep, which first asks a page that implements Listener and then tests
 * the builder data for that step. After the last step passes, the builder's choices are copied
 * into the current customer and the shopping cart. If the order is for now and the cart allows it,
 * or once a day and hour are picked in a dialog, goToMenu shows a loading dialog and requests
 * establishment data. The result fills the cache and opens either the banners screen or the app
 * screen.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elvotia.apper_street.activities.AppActivity_;
import com.elvotia.apper_street.activities.BannersActivity_;
import com.elvotia.apper_street.activities.PreselectionOrderAppActivity;
import com.elvotia.apper_street.adapters.GenericFragmentPageAdapter;
import com.elvotia.apper_street.bind_views.views_group.BindStepsViewGroup;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.dialogs.DialogFragmentPreselectionOrderChooseDayHour;
import com.elvotia.apper_street.dialogs.DialogFragmentPreselectionOrderChooseDayHour_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.EstablishmentData;
import com.elvotia.apper_street.services.Banners;
import com.elvotia.apper_street.services.GlobalCache;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.UserService;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.RestClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

@EFragment
public class NewFragmentHostPreselectionOrder extends FragmentBase {

    /**
     * Step bar; its taps go through the listener set in initViews.
     */
    @ViewById
    protected BindStepsViewGroup svg_steps;

    /**
     * Pager holding the type, establishment/zip code and when pages, in that order, so positions
     * 0, 1 and 2 match the cases in checkStepData.
     */
    @ViewById
    protected BindViewPager vp_steps;

    @Bean
    protected Api apiService;

    @Bean
    protected ShoppingCart shoppingCart;

    @Bean
    protected GlobalCache cache;

    @Bean
    protected Banners banners;

    @Bean
    protected CustomToast customToast;

    /**
     * Holds the wizard choices that checkStepData reads and that
     * updateCurrentCustomerAndShoppingCartFromConfigBuilder copies out; it is reset each time the
     * views are set up.
     */
    @Bean
    protected NewPreselectionOrderBuilder newPreselectionOrderBuilder;

    /**
     * These integers are read from integer resources when the fragment is created and are then
     * passed as ids to customToast.show or to the appearance text lookup.
     */
    @IntegerRes
    protected int text_select_where;

    @IntegerRes
    protected int text_validation_empty;

    @IntegerRes
    protected int text_select_when;

    @IntegerRes
    protected int text_not_order_now;

    @IntegerRes
    protected int text_ga_screen_where_when;

    @IntegerRes
    protected int text_generic_error;

    /**
     * A page that implements this gets its own check before the host checks the builder; emitting
     * false stops the move and skips the host check.
     */
    public interface Listener {
        Single<Boolean> onNextStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the appearance template, so the inflater and container are not used.
        return appearance.getTemplate().newPreselectionOrderHostFragment();
    }

    @AfterViews
    protected void initViews() {

        // Starts every newly built wizard with empty choices, so values from an earlier pass do
        // not satisfy the step checks.
        newPreselectionOrderBuilder.reset();

        final NewFragmentType fragmentType = new NewFragmentType_();
        final NewFragmentHostEstablishmentsZipCode fragmentHostEstablishmentsZipCode = new NewFragmentHostEstablishmentsZipCode_();
        final NewFragmentWhen fragmentWhen = new NewFragmentWhen_();

        svg_steps.setListener(new BindStepsViewGroup.Listener() {
            @Override
            public void onClick(final int positionToGo) {
                // Read before the asynchronous check runs. The recursive call below reads the
                // pager again after each one-step move.
                final int currentPosition = vp_steps.getCurrentItem();

                // Each step on the way is validated in turn: a tap jumping from 0 to 2 checks step
                // 0, moves to step 1 and checks it, and stops at the first step that fails.
                if (positionToGo > currentPosition) {

                    checkStep(currentPosition).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isOk) {
                            if (isOk) {
                                vp_steps.setCurrentItem(currentPosition + 1);
                                svg_steps.setActiveBackgroundColor(currentPosition + 1);
                                // The recursion ends when the current item equals positionToGo;
                                // the else branch then sets that same item again.
                                onClick(positionToGo);
                            }
                        }
                    });
                } else {
                    // Going back, or tapping the current step, moves straight there with no
                    // checks.
                    vp_steps.setCurrentItem(positionToGo);
                    svg_steps.setActiveBackgroundColor(positionToGo);
                }
            }
        });

        GenericFragmentPageAdapter adapter = new GenericFragmentPageAdapter(getChildFragmentManager());

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragmentType);
        fragments.add(fragmentHostEstablishmentsZipCode);
        fragments.add(fragmentWhen);

        List<String> listTitles = new ArrayList<>();

        adapter.bindData(fragments);
        adapter.setTitle(listTitles);

        // With swiping off, the only ways to change the page are the next button and the step bar,
        // and both run the checks.
        vp_steps.setPagingEnabled(false);

        vp_steps.setAdapter(adapter);

        // With three pages, a limit of 3 keeps every page attached, so a page keeps its state when
        // the user moves away from it.
        vp_steps.setOffscreenPageLimit(3);
    }

    @Click
    protected void vg_next_step() {
        // Below the last page, a passed check moves forward exactly one page. On the last page, a
        // passed check ends the wizard instead.
        final int total = vp_steps.getAdapter().getCount();
        final int current = vp_steps.getCurrentItem();

        if (current < total - 1) {
            checkStep(current).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isOk) {
                    if (isOk) {
                        vp_steps.setCurrentItem(current + 1);
                        svg_steps.setActiveBackgroundColor(current + 1);
                    }
                }
            });
        } else {
            checkStep(current).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isOk) {
                    if (isOk) {

                        // Copies the choices before the for-now test. For a scheduled order this
                        // runs again after the dialog, once the day and hour are known.
                        updateCurrentCustomerAndShoppingCartFromConfigBuilder();

                        if (newPreselectionOrderBuilder.isForNow()) {
                            // The cart decides whether an immediate order is allowed. If it is
                            // not, the user stays on the last step with a toast.
                            if (shoppingCart.canOrderNow()) {
                                goToMenu();
                            } else {
                                customToast.show(text_not_order_now);
                            }
                        } else {
                            showDialogDayHour();
                        }
                    }
                }
            });
        }
    }

    private void showDialogDayHour() {
        DialogFragmentPreselectionOrderChooseDayHour dialog = new DialogFragmentPreselectionOrderChooseDayHour_();
        dialog.bind(null, null, true);
        dialog.setOnConfirmListener(new DialogFragmentPreselectionOrderChooseDayHour.ListenerConfirm() {
            @Override
            public void onConfirm(String daySelected, String hourSelected) {
                // The picked day and hour go into the builder first, so the copy that follows
                // passes them, and the hour id looked up from them, to the cart.
                newPreselectionOrderBuilder.setDay(daySelected);
                newPreselectionOrderBuilder.setHour(hourSelected);
                updateCurrentCustomerAndShoppingCartFromConfigBuilder();
                goToMenu();
            }
        });
        dialog.show(getChildFragmentManager(), "DialogFragmentPreselectionOrderChooseDayHour");
    }

    /**
     * Copies the builder into currentCustomer and shoppingCart. If the day or the hour is empty,
     * the cart's day, hour and hour id are left as they were.
     */
    private void updateCurrentCustomerAndShoppingCartFromConfigBuilder() {

        currentCustomer.typeSelectedTakeaway(newPreselectionOrderBuilder.isTakeaway());

        shoppingCart.setOrderNow(newPreselectionOrderBuilder.isForNow());

        String day = newPreselectionOrderBuilder.getDay();
        String hour = newPreselectionOrderBuilder.getHour();

        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(hour)) {
            shoppingCart.setDay(day);
            shoppingCart.setHour(hour);
            // The cart looks up the id for this day and hour pair. getDataFromServer later sends
            // that id as delivery_time.
            shoppingCart.setHourId(shoppingCart.getIdForTimeSelected(day, hour));
        }

        if (newPreselectionOrderBuilder.isTakeaway()) {
            currentCustomer.setCurrentSelectedEstablishmentForTakeaway(newPreselectionOrderBuilder.getEstablishment());
        } else {
            // Step 1 passes for delivery only when getAddress is non-null. The address gets the
            // chosen establishment attached before it is stored as the delivery address.
            Address address = newPreselectionOrderBuilder.getAddress();
            address.setAssociatedEstablishment(newPreselectionOrderBuilder.getEstablishment());
            currentCustomer.setCurrentSelectedAddressForDelivery(address);
        }
    }

    private void goToMenu() {
        DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        dialogFragment.setCancelable(false);
        dialogFragment.setDismissImmediately(true);
        // The dialog is shown on the navigation activity and cannot be cancelled, so the screen is
        // blocked until getDataFromServer dismisses it in either callback.
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        getDataFromServer(dialogFragment);
    }

    /**
     * Before the check, the next page is prepared: when it is the establishments/zip code host,
     * its initViews runs even if the check later fails. The result is a Single that emits whether
     * the current step may be left.
     */
    private Single<Boolean> checkStep(final int currentStep) {

        GenericFragmentPageAdapter adapter = (GenericFragmentPageAdapter) vp_steps.getAdapter();

        final Fragment currentFragment = adapter.getItem(currentStep);

        final int total = vp_steps.getAdapter().getCount();

        if (currentStep < total - 1) {
            final Fragment nextFragment = adapter.getItem(currentStep + 1);
            if (nextFragment instanceof NewFragmentHostEstablishmentsZipCode) {
                ((NewFragmentHostEstablishmentsZipCode) nextFragment).initViews();
            }
        }

        if (currentFragment instanceof NewFragmentHostPreselectionOrder.Listener) {
            // A page's false short-circuits to false. A page's true still needs checkStepData to
            // pass.
            return ((NewFragmentHostPreselectionOrder.Listener) currentFragment).onNextStep().flatMap(new Func1<Boolean, Single<? extends Boolean>>() {
                @Override
                public Single<? extends Boolean> call(Boolean isOk) {
                    return isOk ? checkStepData(currentStep) : Single.just(false);
                }
            });
        } else {
            return checkStepData(currentStep);
        }
    }

    private Single<Boolean> checkStepData(int currentStep) {

        // Step 0 needs a type, step 1 needs an establishment for takeaway or an address for
        // delivery, and step 2 needs a when choice. Any other index passes. A failed takeaway
        // establishment check shows no toast here.
        boolean isOk = true;

        if (isOk) {
            if (currentStep == 0) {
                isOk = newPreselectionOrderBuilder.isTypeSelected();
                if (!isOk) {
                    customToast.show(text_select_where);
                }
            } else if (currentStep == 1 && newPreselectionOrderBuilder.isTakeaway()) {
                isOk = newPreselectionOrderBuilder.getEstablishment() != null ? true : false;
            } else if (currentStep == 1 && !newPreselectionOrderBuilder.isTakeaway()) {
                isOk = newPreselectionOrderBuilder.getAddress() != null ? true : false;
                if (!isOk) {
                    customToast.show(text_validation_empty);
                }
            } else if (currentStep == 2) {
                isOk = newPreselectionOrderBuilder.isWhenSelected();
                if (!isOk) {
                    customToast.show(text_select_when);
                }
            }
        }

        return Single.just(isOk);
    }

    /**
     * Builds the menu data request from the cart returned by app.getShoppingCart(), not from the
     * injected field, because the local variable hides it.
     */
    private void getDataFromServer(final DialogFragmentLoading dialogFragment) {
        String delivery_time = "";
        String delivery_date = "";
        // The type id is "1" for takeaway and "2" otherwise. Date and time stay empty for an
        // immediate order; otherwise they are the raw day and the hour id as text, for example
        // hour id 5 becomes "5".
        String delivery_type_id = "2";

        ShoppingCart shoppingCart = app.getShoppingCart();

        if (shoppingCart.isForTakeAway()) {
            delivery_type_id = "1";
        }

        if (!shoppingCart.orderNow()) {
            delivery_date = shoppingCart.getOrder().getRawDay();
            delivery_time = shoppingCart.getHourId() + "";
        }

        int establishmentId;

        // For takeaway the id comes from the cart's takeaway establishment; otherwise it comes
        // from the customer's delivery establishment.
        if (shoppingCart.isForTakeAway()) {
            establishmentId = shoppingCart.getEstablishmentTakeAway().getId();
        } else {
            establishmentId = currentCustomer.getCurrentSelectedEstablishmentForDelivery().getId();
        }

        Map<String, String> headers = UserService.getHeaders(getActivity());
        // The establishment id travels as a header added to the user's headers, not as a query
        // value.
        headers.put("establishment", "" + establishmentId);

        Call<JsonObject> jsonCall = new RestClient().getApiService().getNewData(headers, delivery_type_id, delivery_date, delivery_time);
        jsonCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first on both success and failure, so the loading dialog never
                // outlives the request.
                dialogFragment.dismiss();
                // If the body is null, or Gson returns null, the dialog is dismissed but the
                // screen does not change and no toast is shown.
                if (response.body() != null) {
                    String jsonString = response.body().toString();

                    Type configType = new TypeToken<EstablishmentData>() {
                    }.getType();

                    EstablishmentData config = new Gson().fromJson(jsonString, configType);

                    if (config != null) {
                        // The cache is filled before either activity starts. A non-empty banner
                        // list opens the banners screen; otherwise the app screen opens.
                        cache.populate(config);
                        if (config.getBanners() != null && config.getBanners().size() > 0) {
                            BannersActivity_.intent(getActivity()).start();
                        } else {
                            AppActivity_.intent(getActivity()).start();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialogFragment.dismiss();
                // The user stays on the wizard, told that it failed.
                Log.e("onFailure", t.toString());
                customToast.show(text_generic_error);
            }
        });
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_where_when);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PreselectionOrderAppActivity) getActivity()).setupToolbarAsHome();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the toolbar's right action button while the fragment is paused.
        app.getCurrentNavigationActivity().getToolbar().hideActionButtonRight();
        // Returns the pager and its step marks to the first step whenever the fragment pauses.
        vp_steps.setCurrentItem(0);
        svg_steps.setActiveBackgroundColor(0);
    }
}
