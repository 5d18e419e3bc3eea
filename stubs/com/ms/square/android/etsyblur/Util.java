// Stand-in for EtsyBlur (com.ms.square.android.etsyblur.Util): not served in a usable build; only
// the view alpha setter the app calls.
package com.ms.square.android.etsyblur;

import android.view.View;

public final class Util {

    private Util() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
