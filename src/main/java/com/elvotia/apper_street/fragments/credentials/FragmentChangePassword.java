/*
 * Form for changing the password, with email, old password, new password and a confirmation field.
 * A tap on vg_recover_passwords clears old errors, validates the four fields and shakes the button
 * if any fails; otherwise it hides the keyboard and, 200 ms later, sends email, new and old
 * password as plain-text parts through RestClient with the user's headers. The server's message
 * reaches doOnResponse, which shows it and leaves the screen when the status is 200. A network
 * failure shows a generic error text instead.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.UserService;
import com.elvotia.apper_street.services.api.ErrorApiResponse;
import com.elvotia.apper_street.services.api.RestClient;
import com.elvotia.apper_street.utilities.ui.Validations;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment
public class FragmentChangePassword
        extends FragmentBase {

    @Bean
    protected Validations validations;

    @Bean
    protected CustomToast toast;

    @ViewById
    protected View vg_recover_passwords;

    @ViewById
    protected BindFormEditText et_email;

    @ViewById
    protected BindFormEditText et_old_password;

    @ViewById
    protected BindFormEditText et_password;

    @ViewById
    protected BindFormEditText et_password_confirm;

    @IntegerRes
    protected int text_password;

    @IntegerRes
    protected int text_fields_dont_match;

    @IntegerRes
    protected int text_ga_screen_recover_password;

    @IntegerRes
    protected int text_generic_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentChangePassword();
    }

    @AfterViews
    protected void initViews() {
        // The confirmation must equal the password; in the mismatch message each "__" is replaced
        // by the password label text, so a template "__ do not match" becomes that label followed
        // by "do not match".
        validations.addValidatorMatchFields(et_password_confirm, et_password, appearance.getTextById(text_fields_dont_match).replace("__", appearance.getTextById(text_password)));
    }

    @Click
    protected void vg_recover_passwords() {
        // Clearing first means errors from an earlier tap do not linger on fields that are now
        // valid.
        et_email.clearValidation();
        et_old_password.clearValidation();
        et_password.clearValidation();
        et_password_confirm.clearValidation();
        // && stops at the first invalid field, so fields after it are not tested on this tap.
        boolean exito = et_email.testValidity() && et_old_password.testValidity() && et_password.testValidity() && et_password_confirm.testValidity();
        if (!exito) {
            YoYo.with(Techniques.Shake).duration(500).playOn(vg_recover_passwords);
        } else {
            system.hideKeyboard(et_email);
            et_email.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");

                    String emailS = et_email.getText().toString();
                    String old_passwordS = et_old_password.getText().toString();
                    // The confirmation value is not sent; only the validator compares it.
                    String passwordS = et_password.getText().toString();

                    Map<String, String> headers = UserService.getHeaders(getActivity());
                    // Each value travels as its own text/plain request body, matching the part
                    // parameters of newResetPassword.
                    RequestBody email = RequestBody.create(MediaType.parse("text/plain"), emailS);
                    RequestBody password = RequestBody.create(MediaType.parse("text/plain"), passwordS);
                    RequestBody old_password = RequestBody.create(MediaType.parse("text/plain"), old_passwordS);

                    Call<JsonObject> jsonCall = new RestClient().getApiService().newResetPassword(headers, email, password, old_password);

                    jsonCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dialogFragment.dismiss();
                            // Success starts true and turns false for any status other than 200,
                            // so a 201, for example, counts as a failure.
                            boolean exito = true;
                            String mensaje;
                            // Retrofit leaves the body null for a status outside 200–299, so the
                            // message is parsed from the error body's JSON as ErrorApiResponse.
                            if (response.body() == null) {
                                mensaje = new Gson().fromJson(response.errorBody().charStream(), ErrorApiResponse.class).getMessage();
                                if (response.code() != 200) {
                                    exito = false;
                                }
                                doOnResponse(dialogFragment, exito, mensaje);
                            } else {
                                // For a body that is present the message is the "message" string
                                // of the JSON object.
                                mensaje = response.body().get("message").getAsString();
                                if (response.code() != 200) {
                                    exito = false;
                                }
                                doOnResponse(dialogFragment, exito, mensaje);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dialogFragment.dismiss();
                            Log.e("onFailure", t.toString());
                            // Only the generic error text is shown; the throwable goes to the log.
                            toast.show(text_generic_error);
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * Runs on the UI thread 700 ms after being called; the toast shows first, and only on success
     * does the activity's back action close this screen.
     */
    @UiThread(delay = 700)
    protected void doOnResponse(DialogFragmentLoading dialogFragment, boolean success, String alertMessage) {
        dialogFragment.dismiss();
        toast.show(alertMessage);
        if (success) {
            getActivity().onBackPressed();
        }
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        // Its text, looked up for analytics, names this screen.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_recover_password);
    }

}
