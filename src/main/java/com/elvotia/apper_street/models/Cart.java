/*
 * Holds a cart's items, its promotions, its total discount and its customer. Each item pairs a
 * product with the sections chosen for it.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;

public class Cart extends Ephemeral {
    private int id;
    private ArrayList<Item> items;
    private ArrayList<NewPromo> promotions;
    private double total_discounts;
    private Customer customer;

    public int getId() {
        return id;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    /**
     * Inner class, so each Item instance belongs to an enclosing Cart.
     */
    public class Item extends Ephemeral {
        private int id;
        private Product product;
        private ArrayList<Product.Section> features;

        public int getId() {
            return id;
        }

        public Product getProduct() {
            return product;
        }

        public ArrayList<Product.Section> getFeatures() {
            return features;
        }
    }

    public ArrayList<NewPromo> getPromotions() {
        return promotions;
    }

    public double getTotal_discounts() {
        return total_discounts;
    }
}
