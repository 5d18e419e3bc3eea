/*
 * Holds one delivery address and the establishment that serves it. Text getters return an empty
 * string instead of null, so callers can test with isEmpty. Day and hour queries are passed on to
 * the linked establishment, so set it with setAssociatedEstablishment before calling
 * getAvailableDays or getAvailableHoursByDay. isAlreadyCreated treats the address as saved once
 * the server has given it an id or it has been flagged as saved locally.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class Address implements Serializable {
    private int id;
    private String postal_code;
    private String telephone;
    private String zoneZipCode;
    private String address;
    private String city;
    private String name;
    /**
     * Lets an address count as created before the server has given it an id; see isAlreadyCreated.
     */
    private boolean cachedStateAsSaveBeforeSendingServer;

    private Establishment associatedEstablishment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return name == null ? "" : name;
    }

    public void setAddressName(String addressName) {
        this.name = addressName;
    }

    public String getPhone() {
        return telephone == null ? "" : telephone;
    }

    public void setPhone(String phone) {
        this.telephone = phone;
    }

    public String getZipCode() {
        return postal_code == null ? "" : postal_code;
    }

    public void setZipCode(String zipCode) {
        this.postal_code = zipCode;
    }

    public String getCountry() {
        // Reads the city field, empty when null.
        return city == null ? "" : city;
    }

    public void setCountry(String country) {
        this.city = country;
    }

    /**
     * Copies through a Gson round trip to JSON and back, so the copy holds only the fields Gson
     * writes, the linked establishment included.
     */
    public Address getDeepCopy() {
        final String tempAddress = new Gson().toJson(this);
        return new Gson().fromJson(tempAddress, Address.class);
    }

    public List<String> getAvailableDays() {
        return associatedEstablishment.getAvailableDays();
    }

    public List<String> getAvailableHoursByDay(String day, boolean isForTakeAway) {
        return associatedEstablishment.getAvailableHoursByDay(day, isForTakeAway);
    }

    // delivery is available when an establishment serves this address
    public boolean isAvailableDelivery() {
        return getAssociatedEstablishment() != null;
    }

    public Establishment getAssociatedEstablishment() {
        return associatedEstablishment;
    }

    public boolean isAlreadyCreated() {
        // An id of 0 means the server has not stored the address yet.
        return getId() != 0 || cachedStateAsSaveBeforeSendingServer;
    }

    public int getIdAssociatedEstablishment() {
        // Gives 0 when no establishment is linked, the same value as an unsaved id.
        return getAssociatedEstablishment() != null ? getAssociatedEstablishment().getId() : 0;
    }

    public void setAssociatedEstablishment(Establishment associatedEstablishment) {
        this.associatedEstablishment = associatedEstablishment;
    }

    public void setCachedStateAsSaveBeforeSendingServer(boolean cachedStateAsSaveBeforeSendingServer) {
        this.cachedStateAsSaveBeforeSendingServer = cachedStateAsSaveBeforeSendingServer;
    }

    /**
     * Only address, name and zip code are required; phone and city may stay empty, and null counts
     * as empty.
     */
    public boolean hasCustomerCompletedMandatoryFields() {
        return !getAddress().isEmpty() &&
                !getAddressName().isEmpty() &&
                !getZipCode().isEmpty();
    }

    public String getZoneZipCode() {
        // Falls back to the raw postal_code field, which may be null, unlike getZipCode.
        return zoneZipCode == null ? postal_code : zoneZipCode;
    }

    public void setZoneZipCode(String zoneZipCode) {
        this.zoneZipCode = zoneZipCode;
    }

}
