// Stand-in for the Stripe Android SDK (com.stripe.android.Stripe): no registry serves it in a build
// that fits. It declines every card, so a Stripe payment ends in the app's own error path.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;

public class Stripe {

    public Stripe(Context context) {
    }

    public void createToken(Card card, TokenCallback callback) {
        // Synchronous; the SDK's createToken calls back later.
        callback.onError(new Exception("The card was declined"));
    }
}
