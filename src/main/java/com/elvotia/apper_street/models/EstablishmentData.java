/*
 * Holds banner and category lists, mapped by Gson from the "banners" and "categories" keys and
 * returned unchanged by the getters.
 */
package com.elvotia.apper_street.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EstablishmentData implements Serializable {

    @SerializedName(value = "banners")
    public ArrayList<Banner> banners;

    @SerializedName(value = "categories")
    public ArrayList<Category> categories;

    public ArrayList<Banner> getBanners() {
        return banners;
    }


    public ArrayList<Category> getCategories() {
        return categories;
    }

}
