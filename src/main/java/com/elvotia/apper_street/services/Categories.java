/*
 * Singleton view over the cached category tree. getAll keeps the active top-level categories;
 * while the customer has isFreeMeatActive set, it keeps only those also flagged isFreeMeat. hasOne
 * detects a single top-level category with no subcategories, getFirst returns the first cached
 * one, and getCategory searches a tree depth-first by id.
 */
package com.elvotia.apper_street.services;

import com.elvotia.apper_street.models.Category;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Categories {

	@Bean
	protected GlobalCache cache;

	@Bean
	protected CurrentCustomer customer;

	public List<Category> getAll() {
		return getActiveCategories(cache.getCategories());
	}

	private List<Category> getActiveCategories(List<Category> categories) {
		List<Category> activesCategories = new ArrayList<>();

		if (categories != null) {
			for (Category category : categories) {
				if (category.isActive()) {
					// Only top-level categories are filtered; subcategories are returned unchanged
					// inside their parents.
					if (customer.isFreeMeatActive()) {
						if (category.isFreeMeat()) {
							activesCategories.add(category);
						}
					} else {
						activesCategories.add(category);
					}
				}
			}
		}


		return activesCategories;
	}

	public boolean hasOne() {
		return cache.getCategories() != null
				&& cache.getCategories().size() == 1
				&& (cache.getCategories().get(0).getCategories() == null
				|| cache.getCategories().get(0).getCategories().size() == 0);
	}

	/**
	 * Throws when the cache holds no categories; check hasOne first.
	 */
	public Category getFirst() {
		return cache.getCategories().get(0);
	}

	/**
	 * Checks each node before its children, so the first match in pre-order wins. Id 0 always
	 * gives null, and a null list at any level is skipped.
	 */
	public Category getCategory(List<Category> categories, int categoryId) {
		if (categoryId == 0) {
			return null;
		}
		if (categories != null) {

			for (Category category : categories) {

				if (category.getId() == categoryId) {
					return category;
				}
				Category found = getCategory(category.getCategories(), categoryId);
				if (found != null) {
					return found;
				}

			}
		}
		return null;
	}

}
