/*
 * Keeps the wizard's choices in one app-wide instance that every step receives, so a choice made
 * on one screen is visible on the next. The two yes/no choices are Boolean so that null can mean
 * not chosen yet. reset puts every field back to that state.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Establishment;

import org.androidannotations.annotations.EBean;

/**
 * The choices of the preselection wizard, shared by its steps: delivery or takeaway, the
 * establishment (and the address for delivery), now or later with a day and an hour.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NewPreselectionOrderBuilder {

    private Boolean takeaway;
    private Boolean forNow;
    private Establishment establishment;
    private Address address;
    private String day;
    private String hour;

    /**
     * The instance lives as long as the app, so without this call the previous run's choices
     * remain for the next run.
     */
    public void reset() {
        takeaway = null;
        forNow = null;
        establishment = null;
        address = null;
        day = null;
        hour = null;
    }

    public boolean isTypeSelected() {
        return takeaway != null;
    }

    /**
     * An unchosen type reads as delivery: a null takeaway returns false, so use isTypeSelected to
     * tell the two cases apart.
     */
    public boolean isTakeaway() {
        return takeaway != null && takeaway;
    }

    public void setTakeaway(boolean takeaway) {
        this.takeaway = takeaway;
    }

    public boolean isWhenSelected() {
        return forNow != null;
    }

    /**
     * Likewise, a null forNow reads as later; isWhenSelected tells unset apart from false.
     */
    public boolean isForNow() {
        return forNow != null && forNow;
    }

    public void setForNow(boolean forNow) {
        this.forNow = forNow;
    }

    public Establishment getEstablishment() {
        return establishment;
    }

    public void setEstablishment(Establishment establishment) {
        this.establishment = establishment;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
