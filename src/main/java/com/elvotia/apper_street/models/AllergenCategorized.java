/*
 * Flattens a product's per-section allergens into one list of rows for display. A header row
 * carries the section name and a value's name as ingredient. Allergen rows that follow carry only
 * the allergen's name and image.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for listing features as section
 */
public class AllergenCategorized extends Allergen {
    private String section;
    private String ingredient;

    public AllergenCategorized(String section, String ingredient, String name, String imageURL) {
        super(name, imageURL);
        this.section = section;
        this.ingredient = ingredient;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * A product without sections returns its own allergen list as it is. Otherwise each value that
     * has allergens adds one header row and then one row per allergen. Only the first such value
     * in a section gets the section name, and values without allergens are skipped and do not
     * advance i. Example: section Sauce, value A with a1 and a2, value B with b1, gives (Sauce,
     * A), a1, a2, (null, B), b1.
     */
    public static List<? extends Allergen> getAllergens(Product product) {
        List<Allergen> allergens;
        if (!product.hasSections()) {
            allergens = product.getAllergens();
        } else {
            allergens = new ArrayList<>();
            for (Product.Section section : product.getSections()) {
                int i = 0;
                for (Product.Section.Value value : section.getValues()) {
                    if (value.getAllergens() != null && !value.getAllergens().isEmpty()) {
                        allergens.add(new AllergenCategorized((i == 0 ? section.getName() : null), value.getName(), null, null));
                        i++;
                        for (Allergen allergen : value.getAllergens()) {
                            allergens.add(new AllergenCategorized(null, null, allergen.getName(), allergen.getImageURL()));
                        }
                    }
                }
            }
        }
        return allergens;
    }
}
