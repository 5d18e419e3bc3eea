/*
 * Models a promotion whose promotable part may offer products the customer must choose among.
 * Selections are stored as units on each PromoProduct through setUnits. isChoiceMade compares the
 * unit total with the promotable's quantity. The products can also be turned into
 * WrapperValueOption entries that carry their current units.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

public class NewPromo extends Ephemeral {
    private int id;
    private String title;
    private String description;
    private String image;
    private String promotable_type;
    private Promotable promotable;


    /**
     * Creates one entry per product, in list order, passing the product name, an empty string, its
     * current units and 0.
     */
    public List<WrapperValueOption> getWrapperValueOptionsForProducts() {
        List<WrapperValueOption> wrapperValueOptions = new ArrayList<>(getProductsToChoose().size());
        for (PromoProduct p : getProductsToChoose()) {
            wrapperValueOptions.add(new WrapperValueOption(p.getName(), "", p.getUnits(), 0));
        }
        return wrapperValueOptions;
    }

    /**
     * Needs promotable and its products list to be non-null; an empty list means nothing has to be
     * chosen.
     */
    public boolean hasProductsToChoose() {
        return !promotable.getProducts().isEmpty();
    }

    public List<PromoProduct> getProductsToChoose() {
        return promotable.getProducts();
    }

    /**
     * The choice is complete only when units add up exactly to the promotable quantity: with
     * quantity 3, units 2 and 1 give true, while 2 and 0, or 2 and 2, give false.
     */
    public boolean isChoiceMade() {
        if (hasProductsToChoose()) {
            int quantitySelected = 0;
            for (PromoProduct p : getProductsToChoose()) {
                quantitySelected += p.getUnits();
            }
            return quantitySelected == promotable.getQuantity();
        } else {
            // Promotions with nothing to choose count as already decided.
            return true;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPromotable_type() {
        return promotable_type;
    }

    public Promotable getPromotable() {
        return promotable;
    }

    public String getImage() {
        return image;
    }

    public class Promotable extends Ephemeral {
        private int id;
        private int quantity;
        private ArrayList<PromoProduct> products;
        private double min_order_amount;
        private double discount;

        public int getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getDiscount() {
            return discount;
        }

        public ArrayList<PromoProduct> getProducts() {
            return products;
        }
    }

    public class PromoProduct extends Ephemeral {
        private int id;
        private int units;
        private String name;
        private String description;
        private String short_description;

        public int getUnits() {
            return units;
        }

        /**
         * Changes the product in place, so the next isChoiceMade and
         * getWrapperValueOptionsForProducts calls see the new count.
         */
        public void setUnits(int units) {
            this.units = units;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getShort_description() {
            return short_description;
        }
    }

}
