/*
 * Lets a service fill itself from data of type T and report a boolean outcome.
 */
package com.elvotia.apper_street.services.api;

public interface PopulableService<T> {

    boolean populate(T data);

}
