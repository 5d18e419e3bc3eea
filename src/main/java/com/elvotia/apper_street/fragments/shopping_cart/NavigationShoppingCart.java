/*
 * Implementers choose how each page is shown; the send page calls only back().
 */
package com.elvotia.apper_street.fragments.shopping_cart;

/**
 * Moves between the confirm pages of the cart: promotions, then sending the order.
 */
public interface NavigationShoppingCart {

    void back();

    void goToPromos();

    void goToSendOrder();
}
