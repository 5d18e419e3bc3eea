/*
 * Password-recovery screen that checks the email field and asks the API to start recovery for that
 * address. On a valid tap it hides the keyboard, then 200 ms later shows a loading dialog that
 * cannot be cancelled and enqueues a Retrofit call with the email as a plain-text body. The
 * response message is read from the JSON body or, when there is none, from the error body, and
 * passed to doOnResponse. That method shows the message as a toast and leaves the screen only when
 * the status was 200. The analytics screen name comes from an integer resource lookup in
 * appearance.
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
import com.elvotia.apper_street.services.api.ErrorApiResponse;
import com.elvotia.apper_street.services.api.RestClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
public class FragmentRecoverPassword extends FragmentBase {

    /************************************************************************************************
     * Views
     ************************************************************************************************/

    @ViewById
    protected BindFormEditText et_email;

    @ViewById
    protected View vg_recover_passwords;

    /************************************************************************************************
     * Resources
     ************************************************************************************************/

    @IntegerRes
    protected int text_ga_screen_recover_password;

    /************************************************************************************************
     * Services
     ************************************************************************************************/

    @Bean
    protected CustomToast toast;

    /************************************************************************************************
     * Inital configuration
     ************************************************************************************************/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view comes ready-made from the current appearance template, so the inflater and
        // container are not used.
        return appearance.getTemplate().fragmentRecoverPassword();
    }

    /*
     * Recover Passwords
     */

    @Click
    protected void vg_recover_passwords() {

        // Validation state is cleared and tested again on every tap, so the result reflects the
        // current text only.
        et_email.clearValidation();
        boolean valid = et_email.testValidity();

        if (!valid) {

            // An invalid email only shakes the button for 500 ms; no dialog is shown and no
            // request is sent.
            YoYo.with(Techniques.Shake)
                .duration(500)
                .playOn(vg_recover_passwords);

        } else {

            system.hideKeyboard(et_email);

            // The dialog and the request start 200 ms after the keyboard hide call, on the UI
            // thread through the edit text's handler.
            et_email.postDelayed(new Runnable() {

                                     public void run() {
                                         final DialogFragmentLoading dialogFragment;

                                         dialogFragment = new DialogFragmentLoading_();
                                         // Not cancelable, so it stays until onResponse, onFailure
                                         // or doOnResponse dismisses it.
                                         dialogFragment.setCancelable(false);
                                         dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(),
                                                 "tag");

                                         String email = et_email.getText().toString();
                                         // The email is sent as a request body with the text/plain
                                         // media type.
                                         final RequestBody emailRB = RequestBody.create(MediaType.parse("text/plain"), email);
                                         // A new RestClient is created for each request.
                                         Call<JsonObject> jsonCall = new RestClient().getApiService()
                                                 .newRecoverPassword(emailRB);
                                          // The call runs asynchronously; Retrofit on Android
                                          // delivers both callbacks on the main thread.
                                          jsonCall.enqueue(
                                                  new Callback<JsonObject>() {
                                                      @Override
                                                      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                          // Dismissed here, and doOnResponse dismisses the
                                                          // same dialog again later.
                                                          dialogFragment.dismiss();
                                                          String message;
                                                          // Retrofit leaves body() null on a non-2xx status,
                                                          // so the message is parsed from the error body
                                                          // instead. For example, a 404 yields the
                                                          // ErrorApiResponse message and success false, so the
                                                          // toast shows and the screen stays.
                                                          if (response.body() == null) {
                                                              message = new Gson().fromJson(response.errorBody().charStream(), ErrorApiResponse.class).getMessage();
                                                              doOnResponse(dialogFragment, response.code()== 200, message);
                                                          }else {
                                                              message = response.body().get("message").getAsString();
                                                              // Success means status exactly 200. A 201 with a
                                                              // body would show its message but would not navigate
                                                              // back.
                                                              doOnResponse(dialogFragment, response.code() == 200, message);
                                                          }

                                                      }

                                                      @Override
                                                      public void onFailure(Call<JsonObject> call, Throwable t) {
                                                          // On a network failure the dialog closes and the
                                                          // error is only logged; no toast is shown.
                                                          dialogFragment.dismiss();
                                                          Log.e("onFailure",t.toString());
                                                      }
                                                  }
                                          );
                                     }

                                 }
                    , 200);
        }
    }

    /************************************************************************************************
     * Polifuntional methods
     ************************************************************************************************/

    @UiThread(delay = 700)
    protected void doOnResponse(final DialogFragmentLoading dialogFragment, boolean success, String message) {

        // Runs 700 ms after the call because of @UiThread(delay = 700), and dismisses the dialog
        // that the callback already closed.
        dialogFragment.dismiss();
        toast.show(message);

        if (success) {
            // Success leaves the screen through the activity's back handling.
            getActivity().onBackPressed();
        }

    }

    /************************************************************************************************
     * Fragments extends methods
     ************************************************************************************************/

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // The resource's integer value is the key for the appearance lookup of the analytics
        // screen name.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_recover_password);
    }
}
