// Stand-in for the Stripe Android SDK's Card (see com/stripe/android/Stripe.java): the card entered.
package com.stripe.android.model;

public class Card {
}
