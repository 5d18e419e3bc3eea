package com.elvotia.apper_street.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * A message with one OK button; the callback, if any, runs after the dialog closes.
 */
@EFragment
public class DialogFragmentSingleChoice extends BlurDialogFragment {

	@IntegerRes
	protected int text_ok;

	private Callback callback;
	private String textOk;

	/**
	 * The button's label when it cannot come from the server's texts; OK's text otherwise.
	 */
	public void setTextOk(String textOk) {
		this.textOk = textOk;
	}

	public void setCallback(Callback aCallback) {
		this.callback = aCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = setupCustomView(getTitle(), message, textOk != null ? textOk : appearance.getTextById(text_ok), null, null, new BlurDialogFragment.Callback() {
			@Override
			public void onClickPositiveButton() {
				if (callback != null) callback.onClickButton();
			}

			@Override
			public void onClickNegativeButton() {
			}

			@Override
			public void onClickNeutralButton() {
			}
		});

		Dialog alertDialog = new Dialog(getActivity());
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setContentView(view);
		return alertDialog;
	}

	public interface Callback {
		void onClickButton();
	}
}
