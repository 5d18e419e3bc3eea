/*
 * Wraps platform services in one bean: opening the email and dialer screens from the current
 * activity, reading the SIM country, geocoding an address, getting the last known position through
 * ReactiveLocationProvider, showing or hiding the soft keyboard and checking connectivity. The two
 * location methods turn an RxJava stream into a callback, passing null when no position is found
 * or an error occurs. The methods that start activities need ApperApp to hold a current activity.
 */
package com.elvotia.apper_street.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EBean
public class System {

    @App
    protected ApperApp app;

    public void openEmail(String contactEmail) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address is also
        // put in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", contactEmail, null));

        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail});

        // getCurrentActivity() must be non-null here, because startActivity is called on it
        // directly.
        app.getCurrentActivity().startActivity(Intent.createChooser(intent, "sendEmail"));
    }

    public void openDial(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(
                Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        app.getCurrentActivity().startActivity(intent);
    }

    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the ISO country code of the SIM provider, as reported by TelephonyManager.
        return tm.getSimCountryIso();
    }

    public void getLatLngAddress(String address, final Action1<LatLng> callBackOnNext) {
		final ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(app);
		Observable<List<Address>> locationObservable = locationProvider.getGeocodeObservable(address, 0);
		// Geocoding runs on the io scheduler. Results, including the mapping step, are delivered
		// on the main thread, so the callback can touch views.
		locationObservable
                .subscribeOn(Schedulers.io())	// io operations
                .observeOn(AndroidSchedulers.mainThread()) // callbacks
                .map(new Func1<List<Address>, LatLng>() { // from list of addresses, choose the first and convert it to latlng
                    @Override
                    public LatLng call(List<Address> addresses) {
					    // An empty address list maps to a null LatLng, which reaches the callback
					    // through onNext.
					    return addresses.isEmpty() ? null : new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                    }})
                .subscribe(new Subscriber<LatLng>() {
                    // Records whether onNext delivered a location. onCompleted reports null only
                    // when none arrived, so a stream that completes without items still triggers a
                    // callback.
                    private LatLng latLngFlag = null;
                    @Override
                    public void onCompleted() {
                        if (latLngFlag == null) {
                            callBackOnNext.call(null);
                            unsubscribe();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    	callBackOnNext.call(null);
                    }
                    @Override
                    public void onNext(LatLng latLng) {
                        latLngFlag = latLng;
                    	callBackOnNext.call(latLng);
                        // Ends the subscription after the first value, so later events are not
                        // delivered to the callback.
                        unsubscribe();
                    }
                });
	}

    public void getCurrentLatLngUser(final Action1<LatLng> callBackOnNext) {
        final ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(app);

        Observable<LatLng> observableLocation = locationProvider.getLastKnownLocation().map(
                new Func1<Location, LatLng>() { // from location to latlng
                    @Override
                    public LatLng call(Location location) {
                        return location == null? null : new LatLng(location.getLatitude(), location.getLongitude());
                    }
                });

        // No schedulers are set, so the callback runs on whichever thread the last-known-location
        // observable emits on. A null Location maps to a null LatLng.
        observableLocation.subscribe(new Subscriber<LatLng>() {
            private LatLng latLngFlag = null;
            @Override
            public void onCompleted() {
                if (latLngFlag == null) {
                    callBackOnNext.call(null);
                    unsubscribe();
                }
            }
            @Override
            public void onError(Throwable e) {
                callBackOnNext.call(null);
            }
            @Override
            public void onNext(LatLng latLng) {
                latLngFlag = latLng;
                callBackOnNext.call(latLng);
                unsubscribe();
            }
        });
    }

    public void hideKeyboard(View currentView) {
        // Focus is cleared before hiding. The window token tells the input method which window's
        // keyboard to close.
        currentView.clearFocus();
        InputMethodManager imm = (InputMethodManager) currentView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    public void showKeyboard(View currentView) {
        // The view takes focus first because the input method shows the keyboard for the focused
        // view. SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        currentView.requestFocus();
        InputMethodManager imm = (InputMethodManager) currentView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentView, InputMethodManager.SHOW_FORCED);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
