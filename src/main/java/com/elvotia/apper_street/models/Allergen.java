/*
 * Holds an allergen's display name and image address; the constructor's imageURL is stored in the
 * field named image.
 */
package com.elvotia.apper_street.models;

public class Allergen {
    private String name;
    private String image;

    public Allergen(String name, String imageURL) {
        this.name = name;
        this.image = imageURL;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return image;
    }
}
