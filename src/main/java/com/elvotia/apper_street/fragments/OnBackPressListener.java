package com.elvotia.apper_street.fragments;

/**
 * Lets a fragment take part in handling the device back button.
 */
public interface OnBackPressListener {
    /**
     * Gestiona cuando el fragmento ha recibido el botón back del dispositivo
     */
    boolean onBackPressed();
}
