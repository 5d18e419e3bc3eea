/*
 * Holds app-wide configuration and catalogue data in one Data object, kept in memory and mirrored
 * to disk by Persistence under one key. Every read goes through getSafetyWrapperJSON, which loads
 * the disk copy on first use while memory is empty. Each populate and setter changes some fields
 * and writes the whole object back. Only getNameTemplate, getCustomer and removeCustomerFromLogout
 * handle a missing Data. The other accessors dereference it directly, so they need data in memory
 * or on disk first.
 */
package com.elvotia.apper_street.services;

import android.support.annotation.Nullable;

import com.elvotia.apper_street.appearance.Color;
import com.elvotia.apper_street.appearance.Text;
import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.models.Behaviour;
import com.elvotia.apper_street.models.Category;
import com.elvotia.apper_street.models.Configuration;
import com.elvotia.apper_street.models.Customer;
import com.elvotia.apper_street.models.DictionaryLetter;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.models.EstablishmentData;
import com.elvotia.apper_street.models.FacebookConnection;
import com.elvotia.apper_street.models.Notification;
import com.elvotia.apper_street.models.Order.ExtraInfo;
import com.elvotia.apper_street.models.PaymentOption;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.models.Recipe;
import com.elvotia.apper_street.models.Tutorials;
import com.elvotia.apper_street.services.api.PopulableService;
import com.elvotia.apper_street.utilities.Persistence;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GlobalCache implements PopulableService<GlobalCache.Data> {

    //region memory cache & persistente manager

    public class Data {
        /**
         * Read by getNameTemplate, which falls back to "Fabrica" when this is null.
         */
        private String template;

        private String clientPayPalId;
        private String tokenBrainTreePayments;
        private String ISOCurrency;

        private List<Color> colors;
        private List<Text> texts;
        private List<Text> textsGoogleAnalytics;

        private List<Banner> banners;
        private List<Banner> bannersAll;
        private List<Category> categories;
        private List <Establishment> establishments;
        private Customer customer;

        private List<ExtraInfo> extrasInfoOrder;
        private List<PaymentOption> paymentMethods;

        private List<Recipe> recipes;
        private List<DictionaryLetter> dictionary;

        private List<Notification> notifications;
        private Tutorials tutorials;
        private FacebookConnection facebookConnection;

        private Behaviour behaviour;

        /**
         * Default to false when never set, and both live getters then report false.
         */
        private boolean isPayPalLive;
        private boolean isGlobalPaymentsLive;

        private String placeHolderSelectableArea;
        private String placeHolderNonSelectableArea;
    }

    /**
     * Replaces all data in memory before checking it. When texts, colors or template is null, the
     * write is skipped and false returned, but the new object stays in memory.
     */
    @Override
    public boolean populate(Data aData) {
        data = aData;
        return (data.texts != null)
                && (data.colors != null)
                && (data.template != null)
                && persistence.JSONToDisk(data, KEY);
    }

    /**
     * Overwrites only these fields of the in-memory data. If none is in memory, it starts from the
     * disk copy, or from a new Data when there is none.
     */
    public boolean populate(Configuration aData) {
        if (getSafetyWrapperJSON() == null) data = new Data();

        // These five fields are replaced as given, even with null. All other fields keep their
        // earlier values.
        data.texts = aData.texts;
        data.colors = aData.colors;
        data.establishments = aData.establishments;
        data.paymentMethods = aData.payment_methods;
        data.ISOCurrency = aData.currency;

        // Only with at least one establishment: the first one decides whether the app is
        // takeaway-only.
        if (!data.establishments.isEmpty() && data.establishments.get(0) != null) {
            // Reuses an existing Behaviour so its other settings survive. Example: a first
            // establishment with delivery inactive sets onlyTakeaway to true.
            if (data.behaviour == null) data.behaviour = new Behaviour();
            data.behaviour.setOnlyTakeaway(!data.establishments.get(0).isDeliveryActive());
        }

        return persistence.JSONToDisk(data, KEY);
    }

    /**
     * Like the Configuration overload, this loads disk data first and replaces only banners and
     * categories.
     */
    public boolean populate(EstablishmentData aData) {
        if (getSafetyWrapperJSON() == null) data = new Data();

        data.banners = aData.getBanners();
        data.bannersAll = aData.getBanners();

        List<Category> categories = new ArrayList<>();
        // Each product is stamped with its category's id, and each category gets a new product
        // list, before the categories replace the stored ones.
        for (Category c : aData.getCategories()) {

            ArrayList<Product> products = new ArrayList<>();
            for (Product p : c.getProducts()) {
                p.setCategoryId(c.getId());

                products.add(p);
            }

            c.setProducts(products);
            categories.add(c);
        }

        data.categories = categories;

        return persistence.JSONToDisk(data, KEY);
    }

    /**
     * The result only says whether a customer was given; the disk write's outcome is not checked.
     */
    public boolean setCustomer(Customer aCustomer) {
        if (aCustomer == null) return false;

        getSafetyWrapperJSON().customer = aCustomer;
        persistence.JSONToDisk(getSafetyWrapperJSON(), KEY);
        return true;
    }

    /**
     * Clears the customer and writes back; when no data exists in memory or on disk, nothing is
     * written.
     */
    void removeCustomerFromLogout() {
        if (getSafetyWrapperJSON() != null) {
            getSafetyWrapperJSON().customer = null;
            persistence.JSONToDisk(data, KEY);
        }
    }

    String getNameTemplate() {
        // "Fabrica" is the template used when none was received, nothing loaded yet included.
        return (getSafetyWrapperJSON() == null || getSafetyWrapperJSON().template == null) ? "Fabrica" : getSafetyWrapperJSON().template;
    }

    String getClientPayPalId() {
        return getSafetyWrapperJSON().clientPayPalId;
    }

    public String getTokenBrainTreePayments() {
        return getSafetyWrapperJSON().tokenBrainTreePayments;
    }

    String getISOCurrency() {
        return getSafetyWrapperJSON().ISOCurrency;
    }

    List<Color> getColors() { return getSafetyWrapperJSON().colors; }

    List<Text> getText() { return getSafetyWrapperJSON().texts; }

    List<Text> getTextGoogleAnalytics() { return getSafetyWrapperJSON().textsGoogleAnalytics; }

    List<Banner> getBanners() {
        return getSafetyWrapperJSON().banners;
    }

    List<Banner> getBannersAll() {
        return getSafetyWrapperJSON().bannersAll;
    }

    List<Category> getCategories() {
        return getSafetyWrapperJSON().categories;
    }

    /**
     * Returns null both when no data exists and when no customer is stored.
     */
    @Nullable Customer getCustomer() {
        return (getSafetyWrapperJSON() != null) ? getSafetyWrapperJSON().customer : null;
    }

    List<Establishment> getEstablishments() {
        return getSafetyWrapperJSON().establishments;
    }

    List<PaymentOption> getPaymentMethods() {
        return getSafetyWrapperJSON().paymentMethods;
    }
    /**
     * Writes through the data field, not getSafetyWrapperJSON, so it relies on data already being
     * in memory.
     */
    public void updatePaymentMethodsFromPromotions(List<PaymentOption> paymentMethods){
        data.paymentMethods = paymentMethods;
        persistence.JSONToDisk(data, KEY);
    }

    List<ExtraInfo> getExtrasInfoOrder() {
        return getSafetyWrapperJSON().extrasInfoOrder;
    }

    List<Recipe> getRecipes() {
        return getSafetyWrapperJSON().recipes;
    }

    List<DictionaryLetter> getDictionary() {
        return getSafetyWrapperJSON().dictionary;
    }

    List<Notification> getNotifications() {
        return getSafetyWrapperJSON().notifications;
    }

    /**
     * Never null: a missing value yields a new Tutorials, which is not stored.
     */
    Tutorials getTutorials() {
        return (getSafetyWrapperJSON().tutorials == null) ? new Tutorials() : getSafetyWrapperJSON().tutorials;
    }

    public FacebookConnection getFacebookConnection() {
        return getSafetyWrapperJSON().facebookConnection;
    }

    @Nullable
    Behaviour getBehaviour() {
        return getSafetyWrapperJSON().behaviour;
    }


    /**
     * Null until a populate call or the first read fills it from disk.
     */
    private Data data;

    /**
     * The one key for every write, so each write replaces the whole stored object.
     */
    private static final String KEY = "WrapperJSON";

    @Bean protected Persistence persistence;

    /**
     * Reads disk only while data is null. If Persistence returns null, data stays null and the
     * next call tries again.
     */
    private Data getSafetyWrapperJSON() {
        if (data == null) {
            data = (Data) persistence.JSONFromDisk(Data.class, KEY);
        }
        return data;
    }

    public boolean getPaypalLive(){return  getSafetyWrapperJSON().isPayPalLive;}
    public boolean getGlobalPaymentsLive(){return  getSafetyWrapperJSON().isGlobalPaymentsLive;}

    //endregion
}
