/*
 * Holds one past order as Gson maps it from JSON, with its id, totals, creation timestamp and line
 * items, and derives display values from them. getDeepCopy round-trips the object through Gson, so
 * the copy gets its own line item objects. getTotalPriceWithDiscounts sums the per-line totals of
 * the items rather than reading the stored total fields. Each of the three date helpers parses a
 * "yyyy-MM-dd hh:mm" string, formats one part of it, and returns an empty string when parsing
 * fails.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentOrder implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("total_price")
    public double total_price;
    @SerializedName("created_at")
    public String date;
    @SerializedName("total_discounts")
    public double total_discounts;
    @SerializedName("items")
    public ArrayList<ProductCart> products;

    public RecentOrder() {
    }

    public double getTotal_price() {
        return total_price;
    }

    public ArrayList<ProductCart> getProducts() {
        return products;
    }
    public String getDate() {
        return date;
    }


    /**
     * Writing to JSON and reading back creates new ProductCart objects as well, so changing the
     * copy's items does not change this order.
     */
    public RecentOrder getDeepCopy(){

        String tempOrder = new Gson().toJson(this);
        return new Gson().fromJson(tempOrder, RecentOrder.class);
    }

    public List<ProductCart> getProductsCarts() {
        return products;

    }

    /**
     * Returns 0 when products is null or empty; for example, two lines whose getPriceAllUnits are
     * 3.5 and 2.0 give 5.5.
     */
    public double getTotalPriceWithDiscounts() {
        double totalPrice = 0;

        if(products != null) {
            for (ProductCart productCart : products) {
                totalPrice = totalPrice + productCart.getPriceAllUnits();
            }
        }

        return totalPrice;
    }

    /**
     * parse reads from the start and ignores any text after the minutes. Only ParseException is
     * caught, so a null argument is not handled here.
     */
    public String getDay(String dateString) {
        String s="";
       SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date convertedDate = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            SimpleDateFormat month_date = new SimpleDateFormat("dd");
            s = month_date.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * "MMMM" gives the full month name in the default locale rather than a number.
     */
    public String getMonth(String dateString) {
        String s="";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date convertedDate = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
            s = month_date.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * "EEEE" gives the full weekday name in the default locale; on a parse failure the empty
     * string set above is returned.
     */
    public String getDayOfWeek(String dateString) {
        String s="";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date convertedDate = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            SimpleDateFormat month_date = new SimpleDateFormat("EEEE");
            s = month_date.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return s;


    }



}
