/*
 * Accumulates a checkout in progress: the cart, either a delivery address or a takeaway
 * establishment, the chosen day and slot, payment choice, extras and promotion state. The two
 * destination setters clear each other, so at most one destination is set after a non-null
 * assignment. Promotion queries go through a NewPromotions object whose getters never return null
 * lists. getTotalPriceWithDiscounts sums the cart and subtracts the stored discount. getDeepCopy
 * clones the whole graph by a Gson JSON round trip.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Order {

    /**
     * Paired with establishmentTakeAway: each setter clears the other when given a non-null value.
     */
    private Address addressDelivery;
    private Establishment establishmentTakeAway;
    private List<ProductCart> productCarts = new ArrayList<>();
    private String hour;
    private int hourId;
    private String day;
    private String rawDay;
    private String month;
    private String monthAndYear;
    private String dayOfWeek;
    private PaymentOption paymentMethod;
    private List<ExtraInfo> extrasInfo;
    /**
     * Starts as an empty NewPromotions, so the promotion getters and setPromotionalCode work
     * before setPromotions is called.
     */
    private NewPromotions promotions = new NewPromotions();
    private double totalPriceWithDiscountsPlusFinalCharges;
    private boolean orderNow = true;
    private String observations;
    private boolean applyLoyaltyPoints = false;
    private boolean removeLoyaltyPoints = false;
    /**
     * Takes the display name of the default time zone when the Order is constructed.
     */
    private String timeZone = Calendar.getInstance().getTimeZone().getDisplayName();

    private ArrayList<ExtraOrder> extrasOrder;

    public boolean orderNow() {
        return orderNow;
    }

    public void setOrderNow(boolean orderNow) {
        this.orderNow = orderNow;
    }

    public void setPromotions(NewPromotions promotions) {
        this.promotions = promotions;
    }


    /**
     * Writes into the current promotions object, so a later setPromotions or
     * clearAppliedPromotions discards this code.
     */
    public void setPromotionalCode(String promoCode) {
        promotions.promotionalCode = promoCode;
    }

    public void setApplyLoyaltyPoints(boolean applyLoyaltyPoints) {
        this.applyLoyaltyPoints = applyLoyaltyPoints;
    }

    public void setRemoveLoyaltyPoints(boolean removeLoyaltyPoints) {
        this.removeLoyaltyPoints = removeLoyaltyPoints;
    }

    public List<ProductCart> getProductsCarts() {
        return productCarts;
    }

    /**
     * Each of these delegates to NewPromotions, which returns a fresh empty list when its field is
     * null.
     */
    public List<NewPromo> getAppliedPromotions() {
            return promotions.getAppliedPromotions();
    }

    public List<NewPromo> getPromotionsToApply() {
            return promotions.getPromotionsToApply();
    }


    public List<NewPromo> getPendingPromotions() {
            return promotions.getPendingPromotions();
    }

    public double getValueDiscountApplied() {
            return promotions.getValueDiscountApplied();
    }


    public boolean isShowDiscount() {
        return true;
    }



    /**
     * Replacing the object resets every promotion field, including the promotional code and the
     * discount value, not only the applied list.
     */
    public void clearAppliedPromotions() {
        promotions =  new NewPromotions() ;
    }

    /**
     * Adds the three list sizes; for example, 1 applied, 2 to apply and 0 pending give 3.
     */
    public int getTotalPromotions() {
        return  getAppliedPromotions() == null &&
                        getPromotionsToApply() == null &&
                        getPendingPromotions() == null
                        ? 0 : (getAppliedPromotions().size() + getPromotionsToApply().size() + getPendingPromotions().size());
    }

    /**
     * A non-null address clears the takeaway establishment; passing null clears only the address
     * and leaves any establishment in place.
     */
    public void setAddressDelivery(Address address) {
        if (address != null) {
            establishmentTakeAway = null;
        }
        this.addressDelivery = address;
    }

    public Address getAddressDelivery() {
        return addressDelivery;
    }

    /**
     * A non-null establishment clears the delivery address, mirroring setAddressDelivery.
     */
    public void setEstablishmentTakeAway(Establishment establishment) {
        if (establishment != null) {
            addressDelivery = null;
        }
        this.establishmentTakeAway = establishment;
    }

    public Establishment getEstablishmentTakeAway() {
        return establishmentTakeAway;
    }

    /**
     * Sums getPriceAllUnits over the cart and then subtracts the discount: carts of 12.50 and 7.50
     * with a discount of 5 give 15. A null cart list returns 0 without applying the discount.
     */
    public double getTotalPriceWithDiscounts() {
        double totalPrice = 0;
        if (productCarts != null) {
            for (ProductCart productCart : productCarts) {
                totalPrice += productCart.getPriceAllUnits();
            }
            totalPrice -= getValueDiscountApplied();
        }

        return totalPrice;
    }

    public void setTotalPriceWithDiscountsPlusFinalCharges(double totalPriceWithDiscountsPlusFinalCharges) {
        this.totalPriceWithDiscountsPlusFinalCharges = totalPriceWithDiscountsPlusFinalCharges;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setHourId(int hourId) {
        this.hourId = hourId;
    }

    public int getHourId() {
        return hourId;
    }

    /**
     * Returns an empty string instead of null before setDay is called.
     */
    public String getDay() {
        return day != null ? day : "";
    }

    public String getRawDay() {
        return rawDay;
    }

    /**
     * Copies both the day name and its raw date from the chosen Day; day must be non-null.
     */
    public void setDay(Establishment.Day day) {
        this.rawDay = day.getRawDay();
        this.day = day.getDay();
    }

    public String getMonthAndYear() {
        return monthAndYear;
    }

    public void setPaymentMethod(PaymentOption paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentOption getPaymentMethod() {
        return paymentMethod;
    }

    public void setExtrasInfo(List<ExtraInfo> extrasInfo) {
        this.extrasInfo = extrasInfo;
    }

    public List<ExtraInfo> getExtrasInfo() {
        return extrasInfo;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    /**
     * Serialising to JSON and parsing it back yields a new Order whose nested objects are new
     * instances too, so edits to the copy do not reach this order.
     */
    public Order getDeepCopy() {
        String tempOrder = new Gson().toJson(this);
        return new Gson().fromJson(tempOrder, Order.class);
    }


    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getMonth() {
        return month;
    }


    /**
     * Static nested, so it can be created without an Order, as the field initialiser and
     * clearAppliedPromotions do.
     */
    public static class NewPromotions {
        private String promotionalCode;
        double valueDiscountApplied = 0;
        List<NewPromo> appliedPromotions = new ArrayList<>();
        List<NewPromo> promotionsToApply = new ArrayList<>();
        List<NewPromo> pendingPromotions = new ArrayList<>();
        List<ExtraInfo> paymentMethods;
        boolean showDiscount;

        public NewPromotions() {
        }

        /**
         * May store null lists; the getters below turn null into an empty list.
         */
        public  NewPromotions(List<NewPromo> applied, List<NewPromo> promotionsToApply, List<NewPromo> promotionsPending){
            this.appliedPromotions = applied;
            this.promotionsToApply = promotionsToApply;
            this.pendingPromotions = promotionsPending;
        }

        public void setValueDiscountApplied(double v) {
            valueDiscountApplied = v;
        }

        public void setPendingPromotions(List<NewPromo> pendingPromotions) {
            this.pendingPromotions = pendingPromotions;
        }

        public void setPromotionsToApply(List<NewPromo> promotionsToApply) {
            this.promotionsToApply = promotionsToApply;
        }

        public void setAppliedPromotions(List<NewPromo> appliedPromotions) {
            this.appliedPromotions = appliedPromotions;
        }

        /**
         * The empty list returned for a null field is not stored, so items added to it are lost.
         */
        public List<NewPromo> getAppliedPromotions() {
            return appliedPromotions == null ? new ArrayList<NewPromo>() : appliedPromotions;
        }

        public List<NewPromo> getPromotionsToApply() {
            return promotionsToApply == null ? new ArrayList<NewPromo>() : promotionsToApply;
        }

        public List<NewPromo> getPendingPromotions() {
            return pendingPromotions == null ? new ArrayList<NewPromo>() : pendingPromotions;
        }

        public double getValueDiscountApplied() {
            return valueDiscountApplied;
        }

        public List<ExtraInfo> getPaymentMethods() {
            return paymentMethods;
        }

        public boolean isShowDiscount() {
            return showDiscount;
        }
    }


    /**
     * Holds the same fields as NewPromotions over Promotion elements, with the same null-to-empty
     * getter rule.
     */
    public class Promotions {

        private String promotionalCode;
        double valueDiscountApplied = 0;
        List<Promotion> appliedPromotions = new ArrayList<>();
        List<Promotion> promotionsToApply = new ArrayList<>();
        List<Promotion> pendingPromotions = new ArrayList<>();
        List<ExtraInfo> paymentMethods;
        boolean showDiscount;

        public List<Promotion> getAppliedPromotions() {
            return appliedPromotions == null ? new ArrayList<Promotion>() : appliedPromotions;
        }

        public List<Promotion> getPromotionsToApply() {
            return promotionsToApply == null ? new ArrayList<Promotion>() : promotionsToApply;
        }

        public List<Promotion> getPendingPromotions() {
            return pendingPromotions == null ? new ArrayList<Promotion>() : pendingPromotions;
        }

        public double getValueDiscountApplied() {
            return valueDiscountApplied;
        }

        public List<ExtraInfo> getPaymentMethods() {
            return paymentMethods;
        }

        public boolean isShowDiscount() {
            return showDiscount;
        }
    }


    /**
     * Options and selectedOption belong to one extra; the getters turn null strings and lists into
     * empty values.
     */
    public class ExtraInfo {
        private int id;
        private String name;
        private String nameAssociatedOptions;
        private List<Option> options;
        private boolean isPayPal;
        private boolean isOnlinePayment;
        private boolean isRealex;
        private boolean isStripe;
        private Option selectedOption;

        public String getName() {
            return name != null ? name : "";
        }

        public String getNameAssociatedOptions() {
            return nameAssociatedOptions != null ? nameAssociatedOptions : "";
        }

        public List<Option> getOptions() {
            return options != null ? options : new ArrayList<Option>();
        }

        public boolean hasOptions() {
            return !getOptions().isEmpty();
        }

        public void setSelectedOption(Option selectedOption) {
            this.selectedOption = selectedOption;
        }

        /**
         * Chooses the first option on the first call and stores it, so later calls keep returning
         * that option even if it was never set explicitly; the result is null when there are no
         * options.
         */
        public Option getSelectedOption() {
            if (selectedOption != null) {
                return selectedOption;
            } else {
                if (!getOptions().isEmpty()) {
                    selectedOption = getOptions().get(0); //always get the first one
                }
                return selectedOption;
            }
        }

        public boolean isPayPal() {
            return isPayPal;
        }

        public boolean isOnlinePayment() {
            return isOnlinePayment;
        }

        public boolean isRealex() {
            return isRealex;
        }

        public boolean isStripe() {
            return isStripe;
        }

        public class Option {
            private int id;
            private String value;
            private double charge;

            public String getValue() {
                return value != null ? value : "";
            }

            public double getCharge() {
                return charge;
            }
        }
    }

    /**
     * Pairs an extra id with a quantity; only the id is read, by addExtraOrder to find an existing
     * entry.
     */
    public static class ExtraOrder {
        private int extra_id;
        private int quantity;

        public ExtraOrder(int id, int quantity) {
            this.extra_id = id;
            this.quantity = quantity;
        }

        public int getExtra_id() {
            return extra_id;
        }
    }

    /**
     * Inserts or replaces by extra id: with [(1,2), (2,1)], adding (2,5) gives [(1,2), (2,5)], and
     * adding (3,1) then appends it.
     */
    public void addExtraOrder(ExtraOrder extra) {
        if (extrasOrder == null) {
            extrasOrder = new ArrayList<>();
            extrasOrder.add(extra);
        } else {
            // Builds a new list instead of editing the old one; a matching entry is swapped for
            // the new one in place, and every entry sharing the id is replaced.
            ArrayList<ExtraOrder> tempExtras = new ArrayList<>();
            if (extrasOrder.size() == 0) {
                tempExtras.add(extra);
            } else {
                boolean exist = false;
                for (ExtraOrder e : extrasOrder) {
                    if (e.getExtra_id() == extra.getExtra_id()) {
                        exist = true;
                        tempExtras.add(extra);
                    } else {
                        tempExtras.add(e);
                    }
                }
                if (!exist) {
                    tempExtras.add(extra);
                }
            }
            // The field now points to a new list, so a list obtained earlier from getExtrasOrder
            // does not show this change.
            extrasOrder = tempExtras;
        }
    }

    public ArrayList<ExtraOrder> getExtrasOrder() {
        return extrasOrder;
    }

}
