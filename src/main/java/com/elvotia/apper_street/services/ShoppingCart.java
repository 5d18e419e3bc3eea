/*
 * Keeps one shared shopping order and the delivery or takeaway choices that go with it, for the
 * whole app. The Order is created lazily by getOrder() and dropped by clear(), so the next call
 * starts an empty one. Every add or remove of cart lines goes through doOnAdded or doOnRemoved.
 * These post EventBus ShoppingCartActions so the UI can refresh, collapse the cart or hide it.
 * Whether the order is takeaway depends only on a takeaway establishment being set; otherwise day,
 * hour and charge questions go to the delivery address and its associated establishment.
 */
package com.elvotia.apper_street.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.models.NewPromo;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.PaymentOption;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.models.RecentOrder;
import com.elvotia.apper_street.services.api.PopulableService;
import com.elvotia.apper_street.utilities.ApperApp;
import com.elvotia.apper_street.utilities.Persistence;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton scope gives every injection point the same instance, so the order held here is shared
 * across screens.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ShoppingCart implements PopulableService<Order.NewPromotions> {

    @App
    protected ApperApp app;

    @Bean
    protected GlobalCache cache;

    @Bean
    protected Persistence persistence;

    @Bean
    protected Establishments establishments;

    @Bean
    protected Appearance appearance;

    @StringRes
    protected String pm;

    @StringRes
    protected String am;

    @IntegerRes
    protected int text_valid_min_order;

    @IntegerRes
    protected int text_at_time;

    /**
     * Only stored and returned through getNonce/setNonce; nothing else in this class reads it.
     */
    private String nonce;

    private int cart_id;

    private Order order;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    /**
     * Callers never get null here: after clear() the next call builds a new empty Order.
     */
    public Order getOrder() {
        if (order == null) {
            order = new Order();
        }
        return order;
    }

    public List<ProductCart> getProductsCarts() {
        return getOrder().getProductsCarts();
    }

    public void addProductWithSectionsAsProductCart(ProductCart productCart) {
        // Computed before the add, because afterwards hasProducts() would always be true and
        // COLLAPSE would never be posted.
        boolean firstTimeAdded = !hasProducts();

        //if product has not defined a size, get default
        if (productCart.getSizeSelected() == null) {
            // The default is the first entry of getSizes().
            productCart.setSizeSelected(productCart.getSizes().get(0));
        }

        // Always appends a new line, even when the same product is already in the cart, so one
        // product can occupy several lines.
        getProductsCarts().add(productCart);

        doOnAdded(firstTimeAdded);
    }

    public void addProductOrIncrementUnitsByOne(Product product) {
        boolean firstTimeAdded = false;
        if (!hasProducts()) {
            firstTimeAdded = true;
        }

        // Lines are matched by product id, and only the first matching line is returned.
        ProductCart productCart = productAlreadyAdded(product);

        //if product has not defined a size, get default
        if (productCart != null && productCart.getSizeSelected() == null) {
            // The default size is filled in only on an existing line; a newly created line gets no
            // size here.
            productCart.setSizeSelected(productCart.getSizes().get(0));
        }

        if (productCart != null) {

            productCart.incrementQuantityByOne();
            doOnAdded(firstTimeAdded);

        } else {

            // A new line holds just the product; its starting quantity comes from ProductCart's
            // defaults.
            ProductCart newProductCart = new ProductCart();
            newProductCart.setProduct(product);

            getProductsCarts().add(newProductCart);
            doOnAdded(firstTimeAdded);
        }
    }

    public void incrementUnitsByOne(ProductCart productCart) {
        productCart.incrementQuantityByOne();
        // Passes false because incrementing an existing line cannot be the cart's first product.
        doOnAdded(false);
    }

    public void removeProductOrReduceUnitsByOne(Product product) {
        ProductCart productCart = productAlreadyAdded(product);
        if (productCart != null) {
            removeProductOrReduceUnitsByOne(productCart);
        }
    }

    public void removeProductOrReduceUnitsByOne(ProductCart productCart) {
        productCart.reduceQuantityByOne();

        // A line is dropped only when its units reach exactly zero, e.g. 1 unit reduced once.
        if (productCart.howMuchUnitsAdded() == 0) {
            getProductsCarts().remove(productCart);
        }

        // Hides the cart when the total unit count across all lines is zero, i.e. the last line
        // has just been removed.
        doOnRemoved(howMuchProducts() == 0);
    }

    public void removeProduct(ProductCart productCart) {
        getProductsCarts().remove(productCart);

        doOnRemoved(howMuchProducts() == 0);
    }

    public String getUnitsAddedProduct(Product product) {
        ProductCart productCart = productAlreadyAdded(product);

        // Returned as text for display, with "0" when the product has no line.
        return productCart == null ? "0" : String.valueOf(productCart.howMuchUnitsAdded());
    }

    private void doOnRemoved(boolean hideShoppingCart) {
        //change UI
        persistChanges();
        // Changes are persisted before UPDATE is posted, so listeners see the state that has been
        // saved.
        EventBus.getDefault().post(ShoppingCartActions.UPDATE);
        if (hideShoppingCart) {
            EventBus.getDefault().post(ShoppingCartActions.HIDE);
        }
    }

    private void doOnAdded(boolean firstTimeAdded) {
        persistChanges();
        EventBus.getDefault().post(ShoppingCartActions.UPDATE);

        //first time added, display shopping cart
        if (firstTimeAdded) {
            // COLLAPSE is posted only on the transition from empty to non-empty; later adds post
            // only UPDATE.
            EventBus.getDefault().post(ShoppingCartActions.COLLAPSE);
        }
    }

    @Nullable
    private ProductCart productAlreadyAdded(Product product) {
        ProductCart productAlreadyAdded = null;

        for (ProductCart productCart : getProductsCarts()) {
            // Compares ids with ==, so it fits the primitive id type that getId() returns here.
            if (productCart.getProduct().getId() == product.getId()) {
                productAlreadyAdded = productCart;
                break;
            }
        }

        return productAlreadyAdded;
    }

    @Nullable
    private ProductCart productCartAlreadyAdded(ProductCart searchedProductCart) {
        ProductCart productAlreadyAdded = null;

        for (ProductCart productCart : getProductsCarts()) {
            if (productCart.getProduct().getId() == searchedProductCart.getProduct().getId()) {
                productAlreadyAdded = productCart;
                break;
            }
        }

        return productAlreadyAdded;
    }

    //GLOBAL--------------------
    public double getValueDiscountApplied() {
        return getOrder().getValueDiscountApplied();
    }

    public double getTotalPriceWithDiscounts() {
        return getOrder().getTotalPriceWithDiscounts();
    }

    /**
     * Merges a past order into the current cart. A line whose product id is already present adds
     * its units to that line; any other line is appended.
     */
    public void addNewOrderToCurrentOrder(RecentOrder aOrder) {
        RecentOrder order = aOrder.getDeepCopy();

        boolean firstTimeAdded = false;
        if (!hasProducts()) {
            firstTimeAdded = true;
        }

        for (ProductCart productCart : order.getProductsCarts()) {
            ProductCart productCartAlreadyAdded = productCartAlreadyAdded(productCart);
            if (productCartAlreadyAdded != null) {
                productCartAlreadyAdded.plusUnitsProductCart(productCart);
            } else {
                // A line of a product without sizes comes with none: it gets the default one.
                productCart.selectDefaultSizeIfNone();
                getProductsCarts().add(productCart);
            }
        }

        doOnAdded(firstTimeAdded);
    }

    public boolean hasProducts() {
        return !getProductsCarts().isEmpty();
    }

    /**
     * Counts units, not lines: lines of 2 and 3 units give 5, whereas getProductsCarts().size()
     * would give 2.
     */
    public int howMuchProducts() {
        int size = 0;
        for (ProductCart productCart : getProductsCarts()) {
            size += productCart.howMuchUnitsAdded();
        }
        return size;
    }

    /**
     * Relies on ProductCart's equals through List.contains, not on the product id match used
     * elsewhere.
     */
    public boolean areThereUnitsForThisProduct(ProductCart productCart) {
        return getProductsCarts().contains(productCart);
    }

    //Promotions--------------
    @Override
    public boolean populate(Order.NewPromotions promotions) {
        getOrder().setPromotions(promotions);
        return true;
    }

    public List<NewPromo> getPromotionsToApply() {
        return getOrder().getPromotionsToApply();
    }

    public List<NewPromo> getPromotionsPending() {
        return getOrder().getPendingPromotions();
    }

    public List<NewPromo> getAppliedPromotions() {
        return getOrder().getAppliedPromotions();
    }

    public void addPromotionAsApplied(NewPromo promotion) {
        getOrder().getAppliedPromotions().add(promotion);
    }

    public void setPromotionalCode(String promotionalCode) {
        getOrder().setPromotionalCode(promotionalCode);
    }

    public void setApplyLoyaltyPoints(boolean applyLoyaltyPoints) {
        getOrder().setApplyLoyaltyPoints(applyLoyaltyPoints);
    }

    public void setRemoveLoyaltyPoints(boolean removeLoyaltyPoints) {
        getOrder().setRemoveLoyaltyPoints(removeLoyaltyPoints);
    }

    public void clearAllPromotion() {
        getOrder().clearAppliedPromotions();
    }

    //delivery/take away- -----------
    void setAddressDelivery(Address addressDelivery) {
        getOrder().setAddressDelivery(addressDelivery);

        //clear old establishment takeaway
        if (addressDelivery != null) {
            getOrder().setEstablishmentTakeAway(null);
        }

        persistChanges();
    }

    void setEstablishmentTakeAway(Establishment establishmentTakeAway) {
        // The delivery address is kept and only loses its associated establishment, so choosing
        // takeaway does not erase the user's address.
        getOrder().setEstablishmentTakeAway(establishmentTakeAway);

        if (establishmentTakeAway != null) {
            if (getOrder().getAddressDelivery() != null) {
                //clear the establishment associated to the delivery address
                getOrder().getAddressDelivery().setAssociatedEstablishment(null);
            }
        }

        persistChanges();
    }

    public Establishment getEstablishmentTakeAway() {
        return getOrder().getEstablishmentTakeAway();
    }

    public PaymentOption getPaymentMethodSelected() {
        return getOrder().getPaymentMethod();
    }

    public void setPaymentMethodSelected(PaymentOption paymentOption) {
        getOrder().setPaymentMethod(paymentOption);
        persistChanges();
    }

    public void setExtrasInfo(List<Order.ExtraInfo> extrasInfo) {
        getOrder().setExtrasInfo(extrasInfo);
        persistChanges();
    }

    public boolean isForTakeAway() {
        // The only test for mode: any non-null takeaway establishment means takeaway, even if a
        // delivery address is also set.
        return getOrder().getEstablishmentTakeAway() != null;
    }

    public Address getAddressDelivery() {
        return getOrder().getAddressDelivery();
    }

    /**
     * The schedule always comes from the active mode: the takeaway establishment, or else the
     * delivery address.
     */
    public List<String> getAvailableDays() {
        return isForTakeAway() ?
                getEstablishmentTakeAway().getAvailableDays() :
                getAddressDelivery().getAvailableDays();
    }

    public int getIdForTimeSelected(String day, String time) {
        return isForTakeAway() ?
                getEstablishmentTakeAway().getIdForTimeSelected(day, time) :
                getAddressDelivery().getAssociatedEstablishment().getIdForTimeSelected(day, time);
    }

    /**
     * In delivery mode with no address this returns false rather than asking an establishment.
     */
    public boolean canOrderNow() {
        return isForTakeAway() ?
                getEstablishmentTakeAway().canOrderNow() :
                getAddressDelivery() == null ?
                        false : getAddressDelivery().getAssociatedEstablishment().canOrderNow();
    }

    public boolean is24HoursFormat() {
        return isForTakeAway() ?
                getEstablishmentTakeAway().is24() :
                getAddressDelivery().getAssociatedEstablishment().is24();
    }

    public boolean orderNow() {
        return getOrder().orderNow();
    }

    public void setOrderNow(boolean orderNow) {
        getOrder().setOrderNow(orderNow);
    }

    public List<String> getAvailableHoursByDay(String day, boolean show24Format) {
        return isForTakeAway() ?
                getEstablishmentTakeAway().getAvailableHoursByDay(day, show24Format) :
                getAddressDelivery().getAvailableHoursByDay(day, show24Format);
    }

    public void setDay(String day) {
        // Turns the day name into the active establishment's Day object, and the order stores that
        // object.
        Establishment.Day establishmentDay = isForTakeAway() ?
                getEstablishmentTakeAway().getDayByDayName(day) :
                getAddressDelivery().getAssociatedEstablishment().getDayByDayName(day);

        getOrder().setDay(establishmentDay);
        persistChanges();
    }

    public String getDay() {
        return getOrder().getDay();
    }

    //TODO: rethink this "if NPE"
    public String getHour() {
        // Returns an empty string rather than null when no hour has been chosen.
        return getOrder().getHour() != null ? getOrder().getHour() : "";
    }

    public void setHour(String hour) {
        getOrder().setHour(hour);
        persistChanges();
    }

    public int getHourId() {
        return getOrder().getHourId();
    }

    public void setHourId(int hourId) {
        getOrder().setHourId(hourId);
        persistChanges();
    }

    /**
     * Returns 0 when neither a takeaway establishment nor a delivery address is set.
     */
    public int getIdForCurrentEstablishmentSelected() {
        int id = 0;

        if (isForTakeAway()) {

            if (getEstablishmentTakeAway() != null) {
                id = getEstablishmentTakeAway().getId();
            }
        } else {

            if (getAddressDelivery() != null) {
                id = getAddressDelivery().getIdAssociatedEstablishment();
            }
        }

        return id;
    }

    /**
     * Takeaway dials the establishment's phone, or an empty number if none is set. Delivery looks
     * up the nearest takeaway establishments for the address's zip code and country and dials the
     * first result's phone in the callback. With neither set, nothing happens.
     */
    public void launchCallPhoneToEstablishment(final Context context) {

        if (isForTakeAway()) {

            String tlf = getEstablishmentTakeAway() != null ? getEstablishmentTakeAway().getPhone() : "";

            launchCallIntent(context, tlf);


        } else if (getAddressDelivery() != null) {

            Address address = getAddressDelivery();
            establishments.getNearestEstablishmentsTakeawayZipCodeAndCountryOrUser(address.getZipCode(),
                    address.getCountry(), new Establishments.Callback<List<Establishment>>() {

                        @Override
                        public void onComplete(List<Establishment> establishments) {
                            String tlf = establishments.get(0).getPhone();
                            launchCallIntent(context, tlf);
                        }
                    });

        }
    }

    private void launchCallIntent(Context context, String tlf) {
        Intent dial = new Intent();
        dial.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        dial.setData(Uri.parse("tel:" + tlf));
        context.startActivity(dial);
    }

    public void setObservations(String observations) {
        getOrder().setObservations(observations);
    }

    //Validations- ------------------
    public String isCurrentOrderAmountEnough() {
        String message = "";

        if (!isForTakeAway()) {
            double minimumOrderAmount = getAddressDelivery().getAssociatedEstablishment().getMinimumOrderAmount();
            boolean isMinimumOrderAmountValid = getTotalPriceWithDiscounts() >= minimumOrderAmount;
            if (!isMinimumOrderAmountValid) {
                message = appearance.getTextById(text_valid_min_order);
                message = message.replaceFirst("__", String.valueOf(minimumOrderAmount));
            }
        }

        return message;
    }

    //TODO: rethink
    //Reset functions
    public void clearAddressDelivery() {
        getOrder().setAddressDelivery(null);
    }

    public void clearEstablishmentTakeaway() {
        getOrder().setEstablishmentTakeAway(null);
    }


    public void persistChanges() {
        //no persistence
    }

    public void clear() {
        // Only the order is dropped; nonce and cart_id keep their values.
        order = null;
    }

    /**
     * Example: day "monday 12" and hour "14:00-15:00" give "Monday 12 " + the lowercased at-time
     * text + " 14:00" in 24-hour mode. In 12-hour mode the hour goes through convertHourFromPmToAm
     * and gets the pm resource as a suffix.
     */
    public String getDateTimeFormatted() {
        String at_time = appearance.getTextById(text_at_time);

        // Expects at least two space-separated parts: a weekday first, then the part appended
        // after it.
        String[] arrayDay = getOrder().getDay().split(" ");

        //capitalize first letter of day
        String weekDay = arrayDay[0].trim().substring(0, 1).toUpperCase()
                + arrayDay[0].trim().substring(1);

        //is 14:00-15:00 for example, take 14:00
        String hour = getOrder().getHour().split("-")[0].trim();

        // Only the part before ':' is parsed, e.g. "14" from "14:00", to choose between the am and
        // pm suffix.
        int numberHour = Integer.parseInt(hour.split(":")[0]);
        String pmOrAmSufix = "";

        // Hours of 12 and above take the pm suffix; in 24-hour mode there is no suffix.
        pmOrAmSufix = is24HoursFormat() ? "" : " " + (numberHour >= 12 ? (pm) : am);

        if (!is24HoursFormat()) {
            hour = appearance.convertHourFromPmToAm(hour);
        }

        String dateTimeFormatted = weekDay + " " + arrayDay[1].trim() + " " +
                at_time.toLowerCase() + " " +
                hour + pmOrAmSufix;

        return dateTimeFormatted;
    }

    public double getExtraChargeZone() {
        double extraCharge = 0;
        Address addressDelivery = getAddressDelivery();
        // No address or no associated establishment leaves zone null, which means no charge.
        Establishment establishment = addressDelivery == null ? null : addressDelivery.getAssociatedEstablishment();
        Establishment.SupportedZipCode.Zone zone = null;

        if (establishment != null) {
            try {
                // The zone is looked up from the address's zip code and its zone zip code.
                zone = establishment.getZoneForZipCode(addressDelivery.getZipCode(), addressDelivery.getZoneZipCode());
            } catch (IllegalStateException e) {
                // no matching zone: no charge
            }
        }

        if (!isForTakeAway() && zone != null) {
            // Only delivery orders are charged, and the zone computes its charge from the
            // discounted total.
            extraCharge = zone.getExtraCharge(getTotalPriceWithDiscounts());
        }
        return extraCharge;
    }

    public double getExtraChargePaymentMethod() {
        PaymentOption paymentOption = getOrder().getPaymentMethod();
        if (paymentOption != null && paymentOption.getSelectedOption() != null) {
            //TODO implementar
        }
        return 0;
    }

    public double getTotalPriceWithDiscountsPlusFinalCharges() {
        // Zone and payment charges are added to the discounted total, not to the pre-discount
        // price.
        return getTotalPriceWithDiscounts() +
                getExtraChargePaymentMethod() +
                getExtraChargeZone();
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Returns the first extra whose name equals the given one exactly, or null when none matches.
     */
    public Establishment.Extra getExtraFromName(ArrayList<Establishment.Extra> extras, String name) {
        Establishment.Extra extra = null;
        for (Establishment.Extra item : extras) {
            if (item.getName().equals(name)) {
                extra = item;
                break;
            }
        }
        return extra;
    }
}
