/*
 * Gives the active banners from two cached lists: getAll filters cache.getBanners() and
 * getAllPromotions filters cache.getBannersAll(). Each builds a new list sorted with the Banner
 * comparator. any and anyPromotions report whether the filtered list is non-empty, and they
 * rebuild the list to check.
 */
package com.elvotia.apper_street.services;

import android.support.annotation.Nullable;

import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.utilities.Comparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class Banners {

	@Bean
	Comparators comparators;

	@Bean
	protected GlobalCache cache;

	@Nullable
	public List<Banner> getAll() {
		List<Banner> candidates = new ArrayList<>();

		// Expects the cached banner list to be non-null.
		for (Banner banner : cache.getBanners()) {
			if (banner.isActive()) {
				candidates.add(banner);
			}
		}

		Collections.sort(candidates, comparators.Banner);

		return candidates;
	}

	public boolean any() {
		return getAll() != null && getAll().size() > 0;
	}

	@Nullable
	public List<Banner> getAllPromotions() {
		List<Banner> candidates = new ArrayList<>();

		// Same filter and sort as getAll, applied to the full banner list.
		for (Banner banner : cache.getBannersAll()) {
			if (banner.isActive()) {
				candidates.add(banner);
			}
		}

		Collections.sort(candidates, comparators.Banner);

		return candidates;
	}

	public boolean anyPromotions() {
		return getAllPromotions() != null && getAllPromotions().size() > 0;
	}

}
