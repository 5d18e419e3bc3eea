/*
 * One-button message built on the inherited three-button dialog. onCreateDialog supplies the
 * default OK label unless setTextOk was called, and routes only the positive click to the caller's
 * callback.
 */
package com.elvotia.apper_street.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * A message with one OK button; the callback, if any, runs after the dialog closes.
 */
@EFragment
public class DialogFragmentSingleChoice extends DialogFragmentTripleChoice {

	@IntegerRes
	protected int text_ok;

	private Callback callback;
	/**
	 * True once a caller sets the label, which makes onCreateDialog skip the default lookup.
	 */
	private boolean hasTextOk;

	/**
	 * The button's label when it cannot come from the server's texts; OK's text otherwise.
	 */
	@Override
	public void setTextOk(String textOk) {
		hasTextOk = true;
		super.setTextOk(textOk);
	}

	public void setCallback(Callback aCallback) {
		this.callback = aCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Calls the parent's setter directly so the default label does not set hasTextOk.
		if (!hasTextOk) super.setTextOk(appearance.getTextById(text_ok));
		// Negative and neutral clicks are ignored.
		setCallback(new BlurDialogFragment.Callback() {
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
		return super.onCreateDialog(savedInstanceState);
	}

	public interface Callback {
		void onClickButton();
	}
}
