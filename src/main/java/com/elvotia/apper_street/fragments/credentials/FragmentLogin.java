/*
 * Validates the email and password fields, shows a loading dialog that cannot be cancelled, and
 * sends the log-in through the api. The answer comes back to doOnResponse, which the subclass
 * FragmentLogin_ runs 700 ms later on the UI thread. On success it downloads the allergen icons,
 * forces a push-notification registration and replaces the account screen with a new
 * FragmentAccountHost_. The two flags must be set before the log-in is sent. They decide whether
 * that host is told about an address to complete and whether the cart is expanded afterwards.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.android.RegistrationPushNotificationsIntentService_;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Log-in with email and password; it also opens the sign-up and the password recovery. After a
 * log-in the account opens again, now with its tabs.
 */
@EFragment
public class FragmentLogin extends FragmentBase {

    @ViewById
    protected BindFormEditText et_email, et_password;
    @ViewById
    protected View vg_login;

    @Bean
    protected CustomToast toast;

    /**
     * Both start false and are read only in doOnResponse, so a caller that sets neither gets a
     * plain log-in.
     */
    private boolean goToShoppingCart, goToUncompletedAddress;

    /**
     * The cart sent the customer here and opens again after the log-in.
     */
    public void setGoToShoppingCart(boolean goToShoppingCart) {
        this.goToShoppingCart = goToShoppingCart;
    }

    /**
     * The address selected for delivery must be completed in the profile after the log-in.
     */
    public void setGoToUncompletedAddress(boolean goToUncompletedAddress) {
        this.goToUncompletedAddress = goToUncompletedAddress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentLogin();
    }

    @Click
    protected void vg_login() {
        // Clears the marks of the previous attempt so each tap is judged afresh.
        et_email.clearValidation();
        et_password.clearValidation();
        // The && stops at the first invalid field, so an invalid email means the password is not
        // tested on this tap.
        if (!(et_email.testValidity() && et_password.testValidity())) {
            YoYo.with(Techniques.Shake).duration(500).playOn(vg_login);
            return;
        }
        system.hideKeyboard(et_email);
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        // The dialog cannot be dismissed by the customer, and only doOnResponse dismisses it; each
        // tap that passes validation shows a new one.
        dialogFragment.setCancelable(false);
        // The dialog is shown on the navigation activity's fragment manager rather than this
        // fragment's child manager.
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        // The dialog instance is captured by the callback so the response dismisses exactly the
        // one shown for this request.
        api.login(et_email.getText().toString(), et_password.getText().toString(), new Api.Callback() {
            @Override
            public void onResponse(boolean success, String message) {
                doOnResponse(dialogFragment, success, message);
            }
        });
    }

    @Click
    protected void vg_register() {
        app.getCurrentNavigationActivity().addFragmentWithDelay(new FragmentProfileCreate_(), true);
    }

    @Click
    protected void vg_recover_password() {
        app.getCurrentNavigationActivity().addFragmentWithDelay(new FragmentRecoverPassword_(), true);
    }

    @UiThread(delay = 700)
    protected void doOnResponse(DialogFragmentLoading dialogFragment, boolean success, String message) {
        dialogFragment.dismiss();
        // The server message is shown for both success and failure.
        toast.show(message);
        if (success) {
            currentCustomer.downloadAllergensIcons();
            RegistrationPushNotificationsIntentService_.intent(getActivity()).extra("type", "force").start();

            // A new host is built after the log-in, so it opens with the account's tabs.
            FragmentAccountHost fragmentAccountHost = new FragmentAccountHost_();
            // The host is told whether the address of the order still needs completing.
            fragmentAccountHost.setShowShoppingCartAfterUncompletedAddress(goToUncompletedAddress);
            app.getCurrentNavigationActivity().goToMyAccount(fragmentAccountHost);
            // EXPAND is posted only after goToMyAccount, so the cart opens over the new account
            // screen.
            if (goToShoppingCart) EventBus.getDefault().post(ShoppingCartActions.EXPAND);
        }
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // No screen name is reported for the log-in.
        return null;
    }
}
