/*
 * Orders model lists: banners by ascending priority and sites by distance from a given point. The
 * site sort also writes each computed distance back into the site, so callers read distances from
 * the returned objects. The list passed in is sorted in place and then returned.
 */
package com.elvotia.apper_street.utilities;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.models.Site;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class Comparators {

    public Comparator<Banner> Banner = new Comparator<Banner>() {
        @Override
        public int compare(Banner lhs, Banner rhs) {
            // Sorts ascending: priorities 1 and 3 give 1 - 3 = -2, so the banner with priority 1
            // comes first.
            return lhs.getOrderPriority() - rhs.getOrderPriority(); // ascending
        }
    };

    public <T extends Site> List<T> sortSitesByUserLatLngAndSetCurrentDistance(List<T> sites, LatLng currentUserLatLng) {
        // With a null position the list is returned unsorted and no distances are written.
        if (currentUserLatLng == null) {
            Log.w("sortSitesBLatLng", "null latlng");
            return sites;
        }
        return sortSitesByUserLatLngAndSetCurrentDistance(
                    sites,
                    currentUserLatLng.latitude,
                    currentUserLatLng.longitude);
    }

    // important note, sites here are dirty object.
    public <T extends Site> List<T> sortSitesByUserLatLngAndSetCurrentDistance(
            List<T> sites,
            final double latitude,
            final double longitude) {

        // Each comparison recomputes both distances and stores them on the sites, so after sorting
        // every site carries its distance from the point.
        Comparator<Site> comparatorClosestSiteFromCurrentUser = new Comparator<Site>() {
            @Override
            public int compare(Site lhs, Site rhs) {
                float closestDistanceFromCurrentUserToLeftSite = getDistanceFrom(latitude, longitude, lhs);
                float closestDistanceFromCurrentUserToRightSite = getDistanceFrom(latitude, longitude, rhs);

                return Float.compare(closestDistanceFromCurrentUserToLeftSite, closestDistanceFromCurrentUserToRightSite);
            }
        };

        // Two or more sites are sorted. A single site only gets its distance set. An empty list is
        // returned as it is.
        if (sites.size() > 1) {
            Collections.sort(sites, comparatorClosestSiteFromCurrentUser);
        } else if (sites.size() == 1) {
            getDistanceFrom(latitude, longitude, sites.get(0));
        }

        return sites;
    }

    private float getDistanceFrom(double latitude, double longitude, Site site) {
        // distanceBetween puts the distance in meters at index 0 and the bearings in the later
        // slots; only index 0 is used.
        float[] meters = new float[3];
        Location.distanceBetween(latitude, longitude, site.getLatitude(), site.getLongitude(), meters);
        float closestDistanceFromCurrentUser = meters[0];
        site.setDistanceInMetersFromCurrentUser(closestDistanceFromCurrentUser);
        return closestDistanceFromCurrentUser;
    }
    

}
