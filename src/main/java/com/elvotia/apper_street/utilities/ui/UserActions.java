/*
 * Enum of user actions whose only constant is LOGOUT.
 */
package com.elvotia.apper_street.utilities.ui;

public enum UserActions
{
    LOGOUT
}
