/*
 * Holds the data for one ordered product: its product id, quantity, size id and a list of chosen
 * features. The class has setters only and no getters.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;

public class ProductOrder extends Ephemeral {

    private int product_id;
    private int quantity;
    private int size_id;
    private ArrayList<ProductFeatureOrder> item_features;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setSize_id(int size_id) {
        this.size_id = size_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItem_features(ArrayList<ProductFeatureOrder> item_features) {
        this.item_features = item_features;
    }

    /**
     * One chosen feature of the order, naming the typeable by id and by a type string, with a
     * quantity.
     */
    public static class ProductFeatureOrder extends Ephemeral {
        private int typeable_id;
        private String typeable_type;
        private int quantity;

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTypeable_id(int typeable_id) {
            this.typeable_id = typeable_id;
        }

        public void setTypeable_type(String typeable_type) {
            this.typeable_type = typeable_type;
        }
    }
}
