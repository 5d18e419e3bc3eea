// Stand-in for the Stripe Android SDK's Token (see com/stripe/android/Stripe.java); the stand-in never
// issues one.
package com.stripe.android.model;

public class Token {

    private String id;

    public String getId() {
        return id;
    }
}
