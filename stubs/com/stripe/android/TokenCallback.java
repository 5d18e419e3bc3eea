// Stand-in for the Stripe Android SDK's TokenCallback (see Stripe.java in this folder).
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
