/*
 * Mirrors a JSON cart-creation reply whose snake_case keys match these field names for a
 * reflective mapper such as Gson. A key missing from the reply leaves its field null, or 0.0 for
 * total_price.
 */
package com.elvotia.apper_street.services.api;

import com.elvotia.apper_street.models.Cart;
import com.elvotia.apper_street.models.NewPromo;

import java.util.ArrayList;

public class CreateCartResponse {
    private Cart cart;
    private double total_price;
    private String error;
    private ArrayList<NewPromo> applicable_promotions;
    private ArrayList<NewPromo> other_promotions;


    public Cart getCart() {
        return cart;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getError() {
        return error;
    }

    public ArrayList<NewPromo> getApplicable_promotions() {
        return applicable_promotions;
    }

    public ArrayList<NewPromo> getOther_promotions() {
        return other_promotions;
    }
}
