/*
 * Lists eleven shopping-cart action constants, covering visibility changes, updates, promo resets
 * and moves to order screens.
 */
package com.elvotia.apper_street.utilities.ui;

public enum ShoppingCartActions
{
    HAS_BEEN_SHOW,
    HAS_BEEN_HIDDEN,
    HIDE,
    COLLAPSE,
    EXPAND,
    UPDATE,
    UPDATE_PROMOS,
    NEED_TO_RESET_PROMOS,
    GO_TO_CONFIRM_ORDER,
    GO_TO_MY_ORDER,
    NEED_RECAP_ODER
}
