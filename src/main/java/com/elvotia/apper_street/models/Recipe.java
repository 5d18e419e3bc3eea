/*
 * Read-only recipe holder with no setters. Duration and cal are Strings, not numbers, and
 * getImagesUrls returns the images list itself, so changes a caller makes to it change this
 * recipe.
 */
package com.elvotia.apper_street.models;

import java.util.List;

public class Recipe {
    private String name;
    private String duration;
    private String cal;
    private List<String> images;
    private List<String> ingredients;
    private String instructions;

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getCal() {
        return cal;
    }

    public List<String> getImagesUrls() {
        return images;
    }

    public List<String> getIngredients() {
        return ingredients;
    }

    public String getInstructions() {
        return instructions;
    }
}
