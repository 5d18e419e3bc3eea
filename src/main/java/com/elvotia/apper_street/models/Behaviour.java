/*
 * Holds on/off flags that control which app features and images appear, plus a reservations link.
 * Most getters return the stored flag. Three image and category getters report true no matter what
 * was stored. Whether promotions show can also be worked out from counts, through
 * shouldBePromosActive.
 */
package com.elvotia.apper_street.models;

import com.google.gson.annotations.SerializedName;

public class Behaviour {
    private boolean recipesActive;
    private boolean dictionaryActive;
    private boolean legalInfoActive;
    private boolean promosActive;
    private boolean inAppBillingActive;
    private boolean categoryImagesActive;
    private boolean showDayPromotion;
    private boolean allergensActive;
    private boolean onlyTakeaway;
    private boolean newPreselection;
    private boolean showImagesPromotions;
    private boolean showImagesCategories;
    private boolean showImagesProducts;
    private boolean showImagesLastOrders;
    /**
     * Read from the JSON key buyProductStep.
     */
    @SerializedName("buyProductStep")
    private boolean showAlertSectionsUncompleted;
    private boolean showVegansFilter;

    private String reservations;


    public boolean isRecipesActive() {
        return recipesActive;
    }

    public boolean isDictionaryActive() {
        return dictionaryActive;
    }

    /**
     * Reads the legalInfoActive flag.
     */
    public boolean isTermsOfUseActive() {
        return legalInfoActive;
    }

    public boolean isPromosActive() { return promosActive; }

    /**
     * Worked out from the arguments alone, not from promosActive. For example, 0 promotions with
     * showDiscount false gives false; 2 promotions gives true.
     */
    public boolean shouldBePromosActive(int totalPromotions, boolean showDiscount){
        return totalPromotions > 0 || showDiscount;
    }

    public boolean isInAppBillingActive() { return inAppBillingActive; }

    /**
     * Always reports true.
     */
    public boolean isCategoryImagesActive() { return true; }

    public boolean isShowDayPromotion() {
        return showDayPromotion;
    }

    public boolean isAllergensActive() {
        return allergensActive;
    }

    public boolean isOnlyTakeaway() {
        return onlyTakeaway;
    }

    public void setOnlyTakeaway(boolean isOnlyTakeAway) { onlyTakeaway = isOnlyTakeAway; }

    public boolean isNewPreselection() {
        return newPreselection;
    }

    public boolean isShowImagesPromotions() {
        return showImagesPromotions;
    }

    public boolean isShowImagesCategories() { return true; }

    public boolean isShowImagesProducts() { return true; }

    public boolean isShowImagesLastOrders() {
        return showImagesLastOrders;
    }

    public boolean isShowAlertSectionsUncompleted() {
        return showAlertSectionsUncompleted;
    }

    public boolean isShowVegansFilter() {
        return showVegansFilter;
    }

    /**
     * Gives the reservations field, which may be null.
     */
    public String getReservation_url() {
        return reservations;
    }
}
