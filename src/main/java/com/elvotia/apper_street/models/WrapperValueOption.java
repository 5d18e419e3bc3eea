/*
 * Wraps one selectable option value with its image URL and extra price, and tracks either an
 * on/off state or a count, depending on which constructor built it. changeState flips the flag,
 * while incrementQuantity and reduceQuantity step the count by one.
 */
package com.elvotia.apper_street.models;

public class WrapperValueOption {

    private String value;
    private String urlImage;
    private boolean isActive;
    private int quantity;
    private double priceExtra;

    public WrapperValueOption(String value, String urlImage) {
        this.value = value;
        this.urlImage = urlImage;
    }

    /**
     * For toggle-style options; quantity stays 0.
     */
    public WrapperValueOption(String value, String urlImage, boolean isActive, double priceExtra) {
        this.value = value;
        this.urlImage = urlImage;
        this.isActive = isActive;
        this.priceExtra = priceExtra;
    }

    /**
     * For counted options; isActive stays false until changeState is called.
     */
    public WrapperValueOption(String value, String urlImage, int quantity, double priceExtra) {
        this.value = value;
        this.urlImage = urlImage;
        this.quantity = quantity;
        this.priceExtra = priceExtra;
    }

    public double getPriceExtra() {
        return priceExtra;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never returns null, because a missing URL comes back as an empty string.
     */
    public String getUrlImage() {
        return urlImage != null ? urlImage : "";
    }

    public boolean isActive() {
        return isActive;
    }

    public void changeState() {
        isActive = !isActive;
    }

    public int getQuantity() {
        return quantity;
    }

    public void incrementQuantity() {
        quantity ++;
    }

    public void reduceQuantity(){
        quantity --;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
