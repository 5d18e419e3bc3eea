/*
 * Runs the account-creation screen on top of the shared profile form from FragmentProfile. It
 * hides the loyalty views, shows the address row only outside an AppActivity, and adds match
 * checks to the email and password confirmation fields. Tapping the create button validates the
 * fields. If terms of use are enabled, it shows that dialog first. It then calls createOrUpdate
 * with the CREATE_ACCOUNT action. The result arrives in doOnResponse, which on success refreshes
 * customer-dependent state and starts push-notification registration. Leaving by back press
 * discards the addresses and preselected order held in currentCustomer.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.dialogs.CalendarDialog;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentTermsOfUse;
import com.elvotia.apper_street.dialogs.DialogFragmentTermsOfUse_;
import com.elvotia.apper_street.fragments.OnBackPressListener;
import com.elvotia.apper_street.services.android.RegistrationPushNotificationsIntentService_;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.utilities.ui.Validations;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentProfileCreate extends FragmentProfile implements OnBackPressListener {

    @Bean
    protected Validations validations;

    @ViewById
    protected RelativeLayout loyalty_title;

    @ViewById
    protected TextView loyalty_tv, loyalty_extra_tv;

    @IntegerRes
    protected int text_register, text_create_account, text_password, text_email, text_fields_dont_match;

    private boolean isOnPreorderActivity;

    @ViewById
    protected TextView tv_profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The customer is read from currentCustomer before the layout is built. The layout comes
        // from the appearance template, not from the inflater argument.
        customer = currentCustomer.getCustomer();
        return appearance.getTemplate().fragmentCreateProfile();
    }

    @Override
    protected void initViews() {
        super.initViews();

        loyalty_title.setVisibility(View.GONE);
        loyalty_tv.setVisibility(View.GONE);
        loyalty_extra_tv.setVisibility(View.GONE);

        // This flag is true whenever the current navigation activity is not an AppActivity,
        // including when it is null, since instanceof is false for null. The address row is
        // visible only in that case.
        isOnPreorderActivity = !(app.getCurrentNavigationActivity() instanceof AppActivity);
        root_et_address.setVisibility(isOnPreorderActivity ? View.VISIBLE : View.GONE);

        tv_profile.setText(appearance.getTextById(text_create_account));
        tv_create_update.setText(appearance.getTextById(text_register));

        datePickerDialog = CalendarDialog.newInstance();

        // IME_ACTION_NEXT makes the keyboard action move focus on to the following field instead
        // of finishing input.
        et_phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_password.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // The "__" placeholder in the mismatch message is replaced by the field label. For
        // example, a template "__ don't match" becomes the email label followed by " don't match".
        // Each confirmation field is checked against its original field.
        validations.addValidatorMatchFields(et_email_confirm,
                et_email,
                appearance.getTextById(text_fields_dont_match)
                        .replace("__",
                                appearance.getTextById(text_email)));
        validations.addValidatorMatchFields(et_password_confirm,
                et_password,
                appearance.getTextById(text_fields_dont_match)
                        .replace("__",
                                appearance.getTextById(text_password)));
    }

    @Override
    protected ActionApi getAction() {
        return ActionApi.CREATE_ACCOUNT;
    }

    @Click
    protected void vg_create_update() {
        // When validation fails nothing else happens. The shake in isInputsRight is the only
        // feedback.
        if (isInputsRight()) {
            final DialogFragmentTermsOfUse dialogFragment = new DialogFragmentTermsOfUse_();
            dialogFragment.setOnDialogClickListener(new DialogFragmentTermsOfUse.OnDialogClickListener() {
                @Override
                public void agree() {
                    createOrUpdate();
                }

                @Override
                public void cancel() {

                }
            });

            // With terms active, createOrUpdate runs only after the user agrees in the dialog.
            // Otherwise it runs straight away.
            if (appearance.getBehaviour().isTermsOfUseActive()) {
                dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
            } else
                createOrUpdate();
        }
    }

    @Override
    protected boolean isInputsRight() {
        // Clearing every field first removes error states left from the previous attempt before
        // re-testing.
        et_email.clearValidation();
        et_email_confirm.clearValidation();
        et_name.clearValidation();
        et_last_name.clearValidation();
        et_phone.clearValidation();
        et_birthday.clearValidation();
        et_address.clearValidation();
        et_password.clearValidation();
        et_password_confirm.clearValidation();

        // The address field is cleared but not part of the validity check
        boolean isRight = et_email.testValidity()
                && et_email_confirm.testValidity()
                && et_name.testValidity()
                && et_last_name.testValidity()
                && et_phone.testValidity()
                && et_birthday.testValidity()
                && et_password.testValidity()
                && et_password_confirm.testValidity();

        // The chain uses &&, so testing stops at the first invalid field. Fields after it are not
        // tested in that pass.
        if (isRight) {
            return true;
        } else {
            // Shakes the create button for 500 ms as the failure signal.
            YoYo.with(Techniques.Shake).duration(500).playOn(vg_create_update);
            return false;
        }
    }

    /**
     * Runs on the UI thread 700 ms after being called.
     */
    @UiThread(delay = 700)
    @Override
    protected void doOnResponse(DialogFragmentLoading dialogFragment, boolean success, String message) {
        dialogFragment.dismiss();
        toast.show(message);
        // Only after a successful response are allergen icons downloaded, the navigation
        // activity's login-dependent state updated, and push registration started.
        if (success) {
            currentCustomer.downloadAllergensIcons();
            app.getCurrentNavigationActivity().updateDependenciesAfterLogin();
            // The registration service is started with the extra "type" set to "force".
            RegistrationPushNotificationsIntentService_.intent(getActivity()).extra("type","force").start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Empties the address list in place and clears the preselection order before returning
        // true.
        currentCustomer.getAddresses().clear();
        currentCustomer.clearPreselectionOrder();
        return true;
    }
}
