/*
 * Describes a promotion, with the products a customer picks from and how many units must be
 * picked. Each product carries its own chosen unit count. isChoiceMade compares the sum of those
 * counts with the target. The option list gives the picker one entry per product.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

public class Promotion {

    /**
     * Non-static inner class, so each instance belongs to a Promotion. Its units field records how
     * many of it are chosen.
     */
    public class Product {
        private int id;
        private String name;
        private int units;
        private String urlImage;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public int getUnits() {
            return units;
        }

        public void setUnits(int units) {
            this.units = units;
        }
    }

    private int id;
    private String name;
    private String message;
    private String urlImage;
    private String type;
    private String type_id;
    private int unitsToSelect;
    private List<Product> productsToChoose = new ArrayList<>();  //the products to choose from the promo

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrlImage() {
        // Returns an empty string, not null, when there is no image.
        return urlImage != null ? urlImage : "";
    }

    public List<Product> getProductsToChoose() {
        return productsToChoose;
    }

    public int getUnitsToSelect() {
        return unitsToSelect;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasProductsToChoose() {
        return !productsToChoose.isEmpty();
    }

    /**
     * The units of all products must add up to exactly unitsToSelect. With a target of 3, picks of
     * 1 and 2 pass while 1 and 1 fail. A promotion with no products always counts as done.
     */
    public boolean isChoiceMade() {
        boolean choiceMade = true;
        if (hasProductsToChoose()) {
            int unitsFilledByPromoItem = 0;
            for (Product promoProduct : getProductsToChoose())
                unitsFilledByPromoItem += promoProduct.getUnits();
            if (unitsFilledByPromoItem != unitsToSelect)
                choiceMade = false;
        }
        return choiceMade;
    }

    public List<WrapperValueOption> getWrapperValueOptionsForProducts() {
        // One option per product, carrying its current units and no extra price.
        List<WrapperValueOption> promoProductWrappers = new ArrayList<>(getProductsToChoose().size());
        for (Product product : getProductsToChoose()) {
            promoProductWrappers.add(new WrapperValueOption(product.getName(), "",
                    product.getUnits(), 0.0D));
        }
        return promoProductWrappers;
    }
}
