/*
 * Holds the string lists for the allergen, product and cart tutorials. Each getter returns a new
 * empty list when its field is null, so callers can iterate without null checks, but items added
 * to that empty list are not stored back.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

public class Tutorials {

    private List<String> tutorialAllergens;
    private List<String> tutorialProducts;

    public List<String> getTutorialAllergens() {
        return tutorialAllergens == null ? new ArrayList<>() : tutorialAllergens;
    }

    public List<String> getTutorialProducts() {
        return tutorialProducts == null ? new ArrayList<>() : tutorialProducts;
    }

    private List<String> tutorialCart;

    public List<String> getTutorialCart() {
        return tutorialCart == null ? new ArrayList<>() : tutorialCart;
    }
}
