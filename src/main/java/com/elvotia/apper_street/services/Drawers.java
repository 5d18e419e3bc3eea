/*
 * Maps a position in the navigation drawer to the fragment to show, and remembers the last
 * position so a repeated tap does nothing unless forced. The constants are the shared position
 * numbers. Most positions create a new fragment; My Account reuses the host passed in; Cancel
 * Order restarts the preselection activity instead of returning a fragment.
 */
package com.elvotia.apper_street.services;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.elvotia.apper_street.activities.PreselectionGetDataActivity_;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost;
import com.elvotia.apper_street.fragments.customer.FragmentLastOrders_;
import com.elvotia.apper_street.fragments.dictionary.FragmentDictionary_;
import com.elvotia.apper_street.fragments.establishments.FragmentEstablishments_;
import com.elvotia.apper_street.fragments.products.FragmentCategories_;
import com.elvotia.apper_street.fragments.products.FragmentFavoriteProducts_;
import com.elvotia.apper_street.fragments.products.FragmentProducts_;
import com.elvotia.apper_street.fragments.promotions.FragmentPromotions;
import com.elvotia.apper_street.fragments.promotions.FragmentPromotions_;
import com.elvotia.apper_street.fragments.recipes.FragmentRecipes_;
import com.elvotia.apper_street.utilities.ApperApp;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;

@EBean
public class Drawers
{
    public static final int POSITION_CATEGORIES = 0;
    public static final int POSITION_PROMOTIONS = 1;
    public static final int POSITION_MY_ACCOUNT = 2;
    public static final int POSITION_LAST_ORDERS = 3;
    public static final int POSITION_MY_CREATIONS = 4;
    public static final int POSITION_MY_FAVORITES = 5;
    public static final int POSITION_ESTABLISHMENTS = 6;
    public static final int POSITION_DICTIONARY = 7;
    public static final int POSITION_RECIPES = 8;
    public static final int POSITION_CANCEL_ORDER = 9;

    @App protected ApperApp app;
    @Bean protected GlobalCache cache;
    @Bean protected Categories categories;
    @Bean protected CurrentCustomer currentCustomer;
    @Bean protected Products products;
    @Bean protected Banners banners;
    @Bean protected Appearance appearance;

    @IntegerRes protected int text_not_yet_ordered;

    /**
     * Null until the first call, so the first selection is never skipped as a repeat.
     */
    private Integer lastPosition;

    public Drawers ()
    {

    }

    public @Nullable Fragment getFragmentByPosition (FragmentAccountHost fragmentAccountHost, int position, boolean force)
    {
        Fragment fragment = null;

        // Returns null for a repeat of the last position unless force is set. lastPosition is
        // updated before the switch, so positions with no case also become the remembered one.
        if (lastPosition != null && lastPosition == position && !force)
            return null;

        lastPosition = position;

        switch (lastPosition)
        {
            case POSITION_CATEGORIES:
                //Check if has an Only one CATEGORY or GET categories
                if (categories.hasOne())
                {
                    products.setCurrentCategory(categories.getFirst());
                    fragment = new FragmentProducts_();
                }
                else
                {
                    fragment = new FragmentCategories_();
                    ((FragmentCategories_)fragment).setCategoryId(0, true);
                }
                break;
            case POSITION_MY_ACCOUNT:
                // The caller owns this fragment; it is reused, not created.
                fragment = fragmentAccountHost;
                break;
            case POSITION_MY_FAVORITES:
                fragment = new FragmentFavoriteProducts_();
                break;
            case POSITION_LAST_ORDERS:
                fragment = new FragmentLastOrders_();
                break;
            case POSITION_PROMOTIONS:
                FragmentPromotions fragmentPromotions = new FragmentPromotions_();
                // Promotions are read from Banners when the fragment is built, not when it is
                // shown.
                fragmentPromotions.setPromotions(banners.getAllPromotions());
                fragment = fragmentPromotions;
                break;
            case POSITION_ESTABLISHMENTS:
                fragment = new FragmentEstablishments_();
                break;
           case POSITION_DICTIONARY:
                fragment = new FragmentDictionary_();
                break;
           case POSITION_RECIPES:
                fragment = new FragmentRecipes_();
                break;
            case POSITION_CANCEL_ORDER:
                // Starts the preselection activity in a new task and clears the current one, so
                // this case returns null. Positions without a case, such as POSITION_MY_CREATIONS,
                // also return null.
                PreselectionGetDataActivity_.intent(app.getCurrentActivity()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                break;
        }

        return fragment;
    }
}
