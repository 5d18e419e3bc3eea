// Stand-in for EtsyBlur (com.ms.square.android.etsyblur.BlurDialogFragmentHelper): not served in a
// usable build; blurs nothing. The dialog window dims what is behind it instead, by the alpha of
// the background color set with setBgColorResId.
package com.ms.square.android.etsyblur;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class BlurDialogFragmentHelper {

    private final DialogFragment fragment;
    private int bgColorResId;

    public BlurDialogFragmentHelper(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public void setBgColorResId(int bgColorResId) {
        this.bgColorResId = bgColorResId;
    }

    public void onCreate() {
    }

    public void onActivityCreated() {
    }

    /**
     * Sets the dim behind the dialog window; with no color set the window keeps its own dim.
     */
    public void onStart() {
        Dialog dialog = fragment.getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null || bgColorResId == 0) return;
        int color = ContextCompat.getColor(fragment.getContext(), bgColorResId);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(Color.alpha(color) / 255f);
    }

    public void onDismiss() {
    }
}
