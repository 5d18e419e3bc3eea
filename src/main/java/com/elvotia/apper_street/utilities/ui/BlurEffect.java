/*
 * An empty bean with no fields or methods, so it adds no behaviour.
 */
package com.elvotia.apper_street.utilities.ui;

import org.androidannotations.annotations.EBean;

@EBean
public class BlurEffect {
}
