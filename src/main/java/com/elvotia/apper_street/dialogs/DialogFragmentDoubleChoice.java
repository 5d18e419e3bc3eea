/*
 * Shows a two-button question through the inherited three-button dialog. onCreateDialog resolves
 * both labels from text ids and installs a forwarding callback, then lets the parent build the
 * dialog. The setters must run before onCreateDialog for their labels to apply, while the caller's
 * callback is read only at click time.
 */
package com.elvotia.apper_street.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * A question with a positive and a negative button. The button labels are text ids; OK and
 * cancel unless set.
 */
@EFragment
public class DialogFragmentDoubleChoice extends DialogFragmentTripleChoice {

	@IntegerRes
	protected int text_ok, text_cancel;

	/**
	 * Zero means unset, and onCreateDialog then falls back to the text_ok or text_cancel id; for
	 * example, if setTextPositiveButton was never called, text_ok goes to getTextById.
	 */
	private int textPositiveButton, textNegativeButton;
	private Callback callback;

	public void setTextPositiveButton(int textId) {
		this.textPositiveButton = textId;
	}

	public void setTextNegativeButton(int textId) {
		this.textNegativeButton = textId;
	}

	public void setCallback(Callback aCallback) {
		this.callback = aCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setTextOk(appearance.getTextById(textPositiveButton != 0 ? textPositiveButton : text_ok));
		setTextCancel(appearance.getTextById(textNegativeButton != 0 ? textNegativeButton : text_cancel));
		// Passing a BlurDialogFragment.Callback selects the inherited overload, which forwards
		// positive and negative clicks, drops neutral ones, and does nothing when no callback is
		// set.
		setCallback(new BlurDialogFragment.Callback() {
			@Override
			public void onClickPositiveButton() {
				if (callback != null) callback.onClickPositiveButton();
			}

			@Override
			public void onClickNegativeButton() {
				if (callback != null) callback.onClickNegativeButton();
			}

			@Override
			public void onClickNeutralButton() {
			}
		});
		return super.onCreateDialog(savedInstanceState);
	}

	public interface Callback {
		void onClickPositiveButton();

		void onClickNegativeButton();
	}
}
