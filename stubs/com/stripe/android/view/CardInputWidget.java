// Stand-in for the Stripe Android SDK's card entry view (see com/stripe/android/Stripe.java): it has
// no fields and hands over a card that the stand-in Stripe declines.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Card getCard() {
        // Never null; Stripe's widget gives null for invalid input.
        return new Card();
    }
}
