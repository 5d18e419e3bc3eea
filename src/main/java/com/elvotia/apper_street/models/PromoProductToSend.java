/*
 * Pairs a product id with a quantity, both fixed by the constructor.
 */
package com.elvotia.apper_street.models;

public class PromoProductToSend extends Ephemeral {

    private int product_id;
    private int quantity;

    public PromoProductToSend(int productId, int quantity) {
        this.product_id = productId;
        this.quantity = quantity;
    }
}
