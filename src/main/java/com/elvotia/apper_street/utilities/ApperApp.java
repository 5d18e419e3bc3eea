/*
 * Application subclass that sets up app-wide services when the process starts and holds state
 * shared across screens: a static application Context, the analytics instance, the injected
 * shopping cart and customer beans, and the activities that screens register. Client id and base
 * URL come from the default SharedPreferences and fall back to a string resource or a fixed URL
 * when the stored value is empty. The static getters return null until onCreate has run.
 */
package com.elvotia.apper_street.utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.activities.BaseAppCompatActivity;
import com.elvotia.apper_street.activities.BaseNavigationActivity;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.android.RegistrationPushNotificationsIntentService_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.res.StringRes;

import rx_activity_result.RxActivityResult;

@EApplication
public class ApperApp extends Application {

	/**
	 * Keys in the default SharedPreferences; each get method must read the same key its put method
	 * writes.
	 */
	private static final String PREF_CLIENT_ID = "prefClientId";
	private static final String PREF_BASE_URL = "prefBaseUrl";
	private static Context context;

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install must run here, before onCreate, so that classes in secondary dex files
		// can be loaded by anything onCreate uses.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static Context getContext() {
		return context;
	}

	private static FirebaseAnalytics analytics;

	@Bean
	protected ShoppingCart shoppingCart;
	@Bean
	protected CurrentCustomer currentCustomer;

	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	private BaseNavigationActivity navigationActivity;

	@StringRes
    protected String client_id;

	@Override
    public void onCreate() {
        super.onCreate();
		// Assigned first so that getContext() returns the application context for everything
		// started below; until this line it is null.
		context = getApplicationContext();
		initGoogleAnalytics();
		// Starts the push registration service on every process start, passing type "if_needed" as
		// an extra.
		RegistrationPushNotificationsIntentService_.intent(this)
				.extra("type", "if_needed")
				.start();
		RxActivityResult.register(this);
    }

	private void initGoogleAnalytics() {
		analytics = FirebaseAnalytics.getInstance(this);
	}
	
	private void initCustomActivityCrash() {
		CustomActivityOnCrash.setDefaultErrorActivityDrawable(R.drawable.common_logo_client);
		CustomActivityOnCrash.install(this);
	}

	public static FirebaseAnalytics getAnalytics() {
		return analytics;
	}

	public void freshStart() {
		// Empties the cart, then logs the customer out, which resets session state without
		// restarting the process.
		shoppingCart.clear();
		currentCustomer.logOut();
	}

	public BaseNavigationActivity getCurrentNavigationActivity() {
		return navigationActivity;
	}

	public void setCurrentNavigationActivity(BaseNavigationActivity mCurrentNavigationActivity) {
		this.navigationActivity = mCurrentNavigationActivity;
	}

	private BaseAppCompatActivity mCurrentActivity = null;

	public BaseAppCompatActivity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(BaseAppCompatActivity mCurrentActivity) {
		this.mCurrentActivity = mCurrentActivity;
	}

	public boolean isAppOnBackground() {
		// True only while mCurrentActivity is null, so the result depends on whatever was last
		// passed to setCurrentActivity.
		return getCurrentActivity() == null;
	}

	public String getClientId() {
		// preferencesGetClientId defaults to "", so a missing key and an empty stored value both
		// fall back to the client_id string resource.
		String clientId = preferencesGetClientId();
        if (TextUtils.isEmpty(clientId)) {
            clientId = client_id;
        }
		return clientId;
	}
	
	public String getBaseUrl() {
		String baseUrl = preferencesGetBaseUrl();
        // preferencesGetBaseUrl already defaults to the same URL, so this branch runs only when an
        // empty string was stored.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl ="https://webservice.example/app/";
        }
		return baseUrl;
	}
	
	public void preferencesPutClientId(String clientId) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putString(PREF_CLIENT_ID, clientId);

		// commit writes synchronously and returns a boolean, which is not checked here.
		sharedPreferencesEditor.commit();
	}

	public String preferencesGetClientId() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return sharedPreferences.getString(PREF_CLIENT_ID, "");
	}
	
	public void preferencesPutBaseUrl(String url) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putString(PREF_BASE_URL, url);

		sharedPreferencesEditor.commit();
	}

	public String preferencesGetBaseUrl() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return sharedPreferences.getString(PREF_BASE_URL, "https://webservice.example/app/");
	}

}
