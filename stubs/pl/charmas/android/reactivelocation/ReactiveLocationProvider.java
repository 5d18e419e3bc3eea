// Stand-in for ReactiveLocation (pl.charmas.android.reactivelocation.ReactiveLocationProvider): not
// served in a usable build; RxJava 1 Observables that hand on to the platform's LocationManager and
// Geocoder.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ReactiveLocationProvider {

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Emits the newest last known location of the enabled providers, then completes; completes
     * without a value when there is none. Without location permission it ends with the
     * SecurityException.
     */
    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(new Func0<Observable<Location>>() {
            @Override
            public Observable<Location> call() {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location newest = null;
                // Takes the newest fix among all enabled platform providers, whereas
                // ReactiveLocation asks the Play services fused location provider for its last
                // location, so the two can give different locations.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                return newest == null ? Observable.<Location>empty() : Observable.just(newest);
            }
        });
    }

    /**
     * Emits the Geocoder's addresses for the name, then completes; Geocoder errors end the
     * Observable with an error. maxResults goes to the Geocoder unchanged.
     */
    public Observable<List<Address>> getGeocodeObservable(final String locationName, final int maxResults) {
        return Observable.create(new Action1<Emitter<List<Address>>>() {
            @Override
            public void call(final Emitter<List<Address>> emitter) {
                try {
                    Geocoder geocoder = new Geocoder(context);
                    if (Build.VERSION.SDK_INT >= 33) {
                        geocoder.getFromLocationName(locationName, maxResults, new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                emitter.onNext(addresses);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                emitter.onError(new IOException(errorMessage));
                            }
                        });
                    } else {
                        emitter.onNext(getFromLocationNameBlocking(geocoder, locationName, maxResults));
                        emitter.onCompleted();
                    }
                } catch (IOException | RuntimeException e) {
                    emitter.onError(e);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @SuppressWarnings("deprecation")
    private static List<Address> getFromLocationNameBlocking(Geocoder geocoder, String locationName, int maxResults) throws IOException {
        return geocoder.getFromLocationName(locationName, maxResults);
    }
}
