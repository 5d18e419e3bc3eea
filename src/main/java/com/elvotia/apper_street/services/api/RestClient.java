/*
 * Builds one Retrofit implementation of Endpoints per instance, each with its own OkHttpClient and
 * Gson converter, and hands it out unchanged.
 */
package com.elvotia.apper_street.services.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Retrofit requires this trailing slash; relative paths such as auth/login are appended after
     * api/.
     */
    private static final String BASE_URL = "https://newmkt.example/api/";

    private Endpoints apiService;

    public RestClient() {

        // JSON dates use year-month-day, a space, then 24-hour hours, minutes and seconds.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss")
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        OkHttpClient client = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        apiService = retrofit.create(Endpoints.class);
    }

    public Endpoints getApiService() {
        return apiService;
    }
}
