/*
 * Answers questions about the establishments held in GlobalCache: whether an id exists, which
 * countries and zones serve a zip code, name lists, and per-zone delivery times. Two asynchronous
 * lookups ask System for the user's position, have Comparators sort the establishments nearest
 * first, filter them for delivery or takeaway into a list field, and pass the callback a view of
 * at most 99 entries. Delivery lookups remember their last zip code, zone and country and answer
 * from the stored list when these repeat and the list is non-empty. Takeaway lookups always
 * recompute.
 */
package com.elvotia.apper_street.services;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.utilities.Comparators;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class Establishments {

    /**
     * Receives a lookup's result once the user's position is known, or at once when the delivery
     * result is reused.
     */
    public interface Callback<T> {
        void onComplete(T data);
    }

    /**
     * Upper bound on the number of establishments handed to a callback; applied through maxIndex.
     */
    private static final int LIMIT = 99;

    @Bean protected GlobalCache cache;
    @Bean protected com.elvotia.apper_street.utilities.System system;
    @Bean protected Comparators comparators;

    /**
     * Key of the last delivery lookup; with the zone and country below it decides whether
     * cachedEstablishmentsDelivery can be handed back without asking for the position again.
     */
    private String cachedZipCodeForDelivery = "";
    private String cachedZoneZipCodeForDelivery = "";
    private String cachedCountryNameForDelivery = "";
    /**
     * Cleared and refilled in place, never replaced, so the subList views given to callbacks are
     * backed by this list and see its later changes.
     */
    private List<Establishment> cachedEstablishmentsDelivery = new ArrayList<>();

    private String cachedZipCodeForTakeaway = "";
    private String cachedCountryNameForTakeaway = "";
    private List<Establishment> cachedEstablishmentsTakeaway = new ArrayList<>();

    public List<Establishment> getAll() {
        return cache.getEstablishments();
    }

    /**
     * Linear scan comparing ids; returns false when the cache holds no establishments.
     */
    public boolean existsEstablishment(Establishment candidate) {
        for (Establishment establishment : getAll()) {
            if (establishment.getId() == candidate.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The LinkedHashSet keeps countries in first-seen order without duplicates, and the inner
     * break stops at an establishment's first matching zip code. Example: A (ES), B (PT), C (ES)
     * all serving the code give [ES, PT].
     */
    public List<String> getCountriesForZipCodeIfSupported(String zipCode) {
        LinkedHashSet<String> countries = new LinkedHashSet<>();
        for (Establishment establishment : getAll()) {
            for (String zipCodeStr : establishment.getSupportedZipCodesNames()) {
                if (zipCodeStr.equals(zipCode)) {
                    countries.add(establishment.getCountry());
                    break;
                }
            }
        }
        return new ArrayList<String>(countries);
    }

    /**
     * Unlike the country lookup, this does not deduplicate: two establishments in the same country
     * that both list zone "N" for the code yield "N" twice.
     */
    public List<String> getZonesForZipCodeAndCountryIfSupported(String zipCode, String country) {
        List<String> zonesNames = new ArrayList<>();
        for (Establishment establishment : getAll()) {
            if (establishment.getCountry().equals(country)) {
                zonesNames.addAll(establishment.getZonesNamesByZipCode(zipCode));
            }
        }
        return zonesNames;
    }

    /**
     * A list that came back empty is not reused, so a lookup with the same keys that found nothing
     * runs again.
     */
    public void getEstablishmentsDeliveryForZipCodeZoneAndCountry(final String zipCode, final String zoneZipCode, final String country, final Callback<List<Establishment>> callback) {

        if (cachedZipCodeForDelivery != null &&
                cachedZipCodeForDelivery.equals(zipCode) &&
                TextUtils.equals(cachedZoneZipCodeForDelivery, zoneZipCode) &&
                cachedCountryNameForDelivery.equals(country) &&
                cachedEstablishmentsDelivery.size() > 0) {
            callback.onComplete(cachedEstablishmentsDelivery.subList(0, maxIndex(cachedEstablishmentsDelivery)));
        } else {
            // The keys are stored now, before the position arrives and the list is rebuilt in the
            // callback below.
            cachedZipCodeForDelivery = zipCode;
            cachedZoneZipCodeForDelivery = zoneZipCode;
            cachedCountryNameForDelivery = country;
            system.getCurrentLatLngUser(new Action1<LatLng>() {
                @Override
                public void call(LatLng latLng) {
                    // Rebuilt from scratch on every position, keeping the sorted order, so the
                    // result is nearest first.
                    cachedEstablishmentsDelivery.clear();
                    List<Establishment> sortedEstablishmentsByUserLatLng = comparators.sortSitesByUserLatLngAndSetCurrentDistance(getAll(), latLng);
                    for (Establishment establishment : sortedEstablishmentsByUserLatLng) {
                        for (Establishment.SupportedZipCode supportedZipCode : establishment.getSupportedZipCodes()) {
                            // An entry counts only when both its zip code and the establishment's
                            // country match the request, and delivery must be active.
                            boolean isCorrectCP = supportedZipCode.getZipCode().equals(zipCode) && establishment.getCountry().equals(country);
                            if (isCorrectCP && establishment.isDeliveryActive()) {
                                for (Establishment.SupportedZipCode.Zone zone : supportedZipCode.getZones()) {
                                    // An empty zone on either side matches any zone. The
                                    // establishment is added once, at its first matching zone.
                                    if (TextUtils.isEmpty(zone.getName()) || TextUtils.isEmpty(zoneZipCode) || zone.getName().equals(zoneZipCode)) {
                                        cachedEstablishmentsDelivery.add(establishment);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Example: 120 matches give subList(0, 99); 5 matches give subList(0, 5).
                    callback.onComplete(cachedEstablishmentsDelivery.subList(0, maxIndex(cachedEstablishmentsDelivery)));
                }
            });
        }
    }

    /**
     * True at the first delivery-active establishment listing the code. No country or zone check
     * is made here.
     */
    public boolean hasThisZipCodeEstablishmentsForDelivery(String zipCode) {
        for (Establishment establishment : getAll()) {
            for (String zipCodeStr : establishment.getSupportedZipCodesNames()) {
                if (zipCodeStr.equals(zipCode) && establishment.isDeliveryActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * zipCode and country are stored, but the result depends only on distance and
     * isTakeAwayActive, with no cache check before asking for the position.
     */
    public void getNearestEstablishmentsTakeawayZipCodeAndCountryOrUser(final String zipCode, final String country, final Callback<List<Establishment>> callback) {
        cachedZipCodeForTakeaway = zipCode;
        cachedCountryNameForTakeaway = country;
        system.getCurrentLatLngUser(new Action1<LatLng>() {
            @Override
            public void call(LatLng latLng) {
                cachedEstablishmentsTakeaway.clear();
                List<Establishment> sortedEstablishmentsByUserLatLng = comparators.sortSitesByUserLatLngAndSetCurrentDistance(getAll(), latLng);
                for (Establishment establishment : sortedEstablishmentsByUserLatLng) {
                    if (establishment.isTakeAwayActive()) {
                        cachedEstablishmentsTakeaway.add(establishment);
                    }
                }
                callback.onComplete(cachedEstablishmentsTakeaway.subList(0, maxIndex(cachedEstablishmentsTakeaway)));
            }
        });
    }

    /**
     * The smaller of the list size and LIMIT, used as the exclusive end of subList. Example: size
     * 40 gives 40; size 150 gives 99.
     */
    private int maxIndex(List<Establishment> establishments){
        return LIMIT >= establishments.size() ? establishments.size() : LIMIT;
    }

    /**
     * Names in the cache's order, one per establishment.
     */
    public List<String> getAllAsStringArray() {
        List<Establishment> establishments = getAll();
        List<String> establishmentsNames = new ArrayList<>(establishments.size());
        for (Establishment establishment : establishments) {
            establishmentsNames.add(establishment.getName());
        }
        return establishmentsNames;
    }

    /**
     * Matches the zip code, then the zone, ignoring case, and returns the first hit. Unlike the
     * delivery lookup, an empty zone name acts as no wildcard here. Returns null for a null
     * argument or no match.
     */
    public String getDeliveryZoneTime(Establishment establishment, Address address) {

        if (establishment == null || address == null) {
            return null;
        }

        String zipCode = address.getZipCode();
        String zoneZipCode = address.getZoneZipCode();

        for (Establishment.SupportedZipCode supportedZipCode : establishment.getSupportedZipCodes()) {
            if (supportedZipCode.getZipCode().equalsIgnoreCase(zipCode)) {
                for (Establishment.SupportedZipCode.Zone zone : supportedZipCode.getZones()) {
                    if (zone.getName().equalsIgnoreCase(zoneZipCode)) {
                        return zone.getDeliveryZoneTime();
                    }
                }
            }
        }

        return null;
    }

}
