/*
 * Configuration loaded from JSON keys mapped with SerializedName: colors, establishments, payment
 * methods, currency, texts and the reservations link. Texts come from text_selections and the link
 * from url_reservations. The fields are public, so they can also be read without the getters.
 */
package com.elvotia.apper_street.models;

import com.google.gson.annotations.SerializedName;
import com.elvotia.apper_street.appearance.Color;
import com.elvotia.apper_street.appearance.Text;

import java.io.Serializable;
import java.util.ArrayList;

public class Configuration implements Serializable {
    @SerializedName("colors")
    public ArrayList<Color> colors;
    @SerializedName("establishments")
    public ArrayList<Establishment> establishments;
    @SerializedName("payment_methods")
    public ArrayList<PaymentOption> payment_methods;
    @SerializedName("currency")
    public String currency;
    @SerializedName("text_selections")
    public ArrayList<Text> texts;
    @SerializedName("url_reservations")
    public String reservations;


    public ArrayList<Establishment> getEstablishments() {
        return establishments;
    }

    public ArrayList<PaymentOption> getPayment_methods(){
        return payment_methods;
    }

    public String getCurrency(){
        return currency;
    }

    public String getReservations() {
        return reservations;
    }
}
