/*
 * Runs two loads in a row on launch: Api's preselection data, and only after it succeeds the
 * configuration through RestClient, which GlobalCache takes in. Only when both succeed does the
 * order preselection open and this screen finish.
 */
package com.elvotia.apper_street.activities;

import android.os.Bundle;
import android.util.Log;

import com.elvotia.apper_street.models.Configuration;
import com.elvotia.apper_street.services.GlobalCache;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.RestClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.refineria.apper_street.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher, and where "cancel order" starts again. It loads the app's data: first the old
 * service's preselection data (behaviour, tutorials, dictionary, recipes...), then the
 * configuration (texts, colours, establishments, payment options) over it, and opens the order
 * preselection. A failed load leaves it here; an HTTP 407 shows the update prompt.
 */
@EActivity
public class PreselectionGetDataActivity extends BaseAppCompatActivity {

    @Bean
    protected Api api;

    @Bean
    protected GlobalCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preselection_get_data);
        api.getData(ActionApi.GET_PRESELECTION_DATA, new Api.Callback() {
            @Override
            public void onResponse(boolean result, String feedback) {
                // A false result ends the chain here, and its feedback is not shown.
                if (result) {
                    loadConfiguration();
                }
            }
        });
    }

    private void loadConfiguration() {
        // A new RestClient per call; Retrofit delivers the callbacks on the main thread on
        // Android, so the next screen can be started from them.
        new RestClient().getApiService().getConfiguration().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for an unsuccessful response, so such an answer, like
                // a populate that returns false, leaves this screen open with no retry.
                if (response.body() != null
                        && cache.populate(new Gson().fromJson(response.body(), Configuration.class))) {
                    PreselectionOrderAppActivity_.intent(PreselectionGetDataActivity.this).start();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or parse failure is only logged.
                Log.e("loadConfiguration", t.toString());
            }
        });
    }
}
