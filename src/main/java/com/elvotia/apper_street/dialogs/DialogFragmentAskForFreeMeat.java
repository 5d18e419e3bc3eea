/*
 * Blurred dialog that lets the user pick between a meat option and a vegetables option and reports
 * the choice once. bind sets the starting choice and the listener. init, and each tap on either
 * option, calls refreshIcons, which dims the unchosen image to 0.3 opacity and swaps the tick
 * images through Picasso. Back and outside taps are disabled, so the done control is the exit this
 * class provides: it reports isFreeMeat and then dismisses.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ms.square.android.etsyblur.Util;
import com.refineria.apper_street.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DialogFragmentAskForFreeMeat extends BlurDialogFragment {
    /**
     * true means the vegetables option is selected and false means the meat option is selected.
     */
    private boolean isFreeMeat;
    private Listener listener;
    @ViewById    protected ImageView iv_meat, iv_meat_tick, iv_vegetables, iv_vegetables_tick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
        return appearance.getTemplate().dialogAskForFreeMeat();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the dialog cannot be cancelled, bind must supply a listener: vg_done calls it
        // without a null check.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Consumes every touch on the root view, so touches on the dialog body stop there.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Must be called before the views are built, since init reads isFreeMeat right away.
     */
    public void bind(boolean isFreeMeat, Listener listener) {
        this.isFreeMeat = isFreeMeat;
        this.listener   = listener;
    }

    @AfterViews
    protected void init() {
        refreshIcons();
    }

    @Click protected void vg_meat() {
        isFreeMeat = false;
        refreshIcons();
    }

    @Click protected void vg_vegetables() {
        isFreeMeat = true;
        refreshIcons();
    }

    private void refreshIcons() {
        // Example: when isFreeMeat is true, the meat image gets alpha 0.3 and the off tick, and
        // the vegetables image gets alpha 1 and the on tick.
        if (isFreeMeat) {
            Util.setAlpha(iv_meat      , 0.3f);
            Util.setAlpha(iv_vegetables, 1f);
            Picasso.with(getActivity()).load(R.drawable.fabrica_tickoff_icon).into(iv_meat_tick);
            Picasso.with(getActivity()).load(R.drawable.fabrica_tickon_icon ).into(iv_vegetables_tick);
        } else {
            Util.setAlpha(iv_meat      , 1f);
            Util.setAlpha(iv_vegetables, 0.3f);
            Picasso.with(getActivity()).load(R.drawable.fabrica_tickon_icon ).into(iv_meat_tick);
            Picasso.with(getActivity()).load(R.drawable.fabrica_tickoff_icon).into(iv_vegetables_tick);
        }
    }

    @Click protected void vg_done() {
        // The listener is told the final choice before the dialog is dismissed.
        listener.onUpdate(isFreeMeat);
        dismiss();
    }

    public interface Listener {
        void onUpdate(boolean isFreeMeat);}
}
