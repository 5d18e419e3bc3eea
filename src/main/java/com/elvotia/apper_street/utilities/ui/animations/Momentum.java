/*
 * Codes passed to Callback that choose the start or end task slot.
 */
package com.elvotia.apper_street.utilities.ui.animations;

public class Momentum {

    public static final int ON_START = 0;
    public static final int ON_END   = 1;
}
