/*
 * Names each server action and holds the string sent over the wire for it. toString returns that
 * string, which Api puts in the action field or passes to the endpoint. For example,
 * CREATE_ACCOUNT sends insert_profile.
 */
package com.elvotia.apper_street.services.api;

public enum ActionApi {

    GET_DATA("get_data"),
    GET_PRESELECTION_DATA("get_preselection_data"),
    CREATE_ACCOUNT("insert_profile"),
    LOGIN("login"),
    UPDATE_ACCOUNT("update_profile"),
    UPDATE_ADDRESSES("update_addresses"),
    UPDATE_FAVORITES("update_favorites"),
    SOCIAL_CONNECTION("social_connection"),
    RECOVERY_PASSWORD("recovery_password"),
    PROMOTIONS("promotions"),
    SEND_ORDER("send_order"),
    UPDATE_ALLERGENS("update_allergens"),
    UPDATE_FREEMEAT("update_freemeat"),
    UPDATE_PASSWORD("update_password");

    private final String text;

    private ActionApi(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

}
