/*
 * Groups an id, a name and a product cart, with no accessors.
 */
package com.elvotia.apper_street.models;

public class Creation {
    private int id;
    private String name;
    private ProductCart productCart;
}
