/*
 * Adds an id, a second image and a selected flag to Allergen. The constructor sets neither id nor
 * image_selected, so they stay 0 and null unless filled by another route; only selected can change
 * through a method.
 */
package com.elvotia.apper_street.models;

/**
 * An allergen the customer can mark; the server sends both icons.
 */
public class AllergenCustomer extends Allergen {
    private int id;
    private String image_selected;
    private boolean selected;

    public AllergenCustomer(String name, String imageURL) {
        super(name, imageURL);
    }

    public int getId() {
        return id;
    }

    public String getImageURLSelected() {
        return image_selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
