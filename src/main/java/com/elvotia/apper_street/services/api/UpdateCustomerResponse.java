/*
 * Carries a profile-update reply from its customer and address keys, either one left null when the
 * reply omits it.
 */
package com.elvotia.apper_street.services.api;

import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Customer;

public class UpdateCustomerResponse {
    private Customer customer;
    private Address address;


    public Customer getCustomer() {
        return customer;
    }

    public Address getAddress() {
        return address;
    }
}
