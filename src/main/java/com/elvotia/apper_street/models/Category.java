/*
 * Represents a menu category that holds products and nested subcategories. It can also report
 * whether any of its products is free meat.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

public class Category extends Ephemeral {

    private int id;
    private String image;
    private String name;
    private List<Product> products;
    private List<Category> categories;

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return image;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setProducts(ArrayList<Product> p) {
        products = p;
    }

    public int getId() {
        return id;
    }

    // true once any product of the category is free meat
    public boolean isFreeMeat() {
        // The flag stays true once set, so later products cannot clear it. For example, [false,
        // true, false] gives true, and an empty list gives false. products must not be null.
        boolean isFreeMeat = false;
        for (Product product: products) {
            if (isFreeMeat || product.isFreeMeat()) {
                isFreeMeat = true;
            } else {
                isFreeMeat = false;
            }
        }
        return isFreeMeat;
    }
}
