/*
 * A blurred three-button dialog. The setters store the button texts and callback, and
 * onCreateDialog builds a custom view from them plus the title and message. They must be called
 * before the dialog is created, because later changes do not reach the view already built.
 */
package com.elvotia.apper_street.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import org.androidannotations.annotations.EFragment;

@EFragment
public class DialogFragmentTripleChoice extends BlurDialogFragment {

	/* ATRIBUTOS */

	private String textOk;
	private String textCancel;
	private String textNeutral;
	private Callback callback;

	/* MÉTODOS PÚBLICOS */

	public void setTextOk(String aTextOk) {
		this.textOk = aTextOk;
	}

	public void setTextCancel(String aTextCancel) {
		this.textCancel = aTextCancel;
	}

	public void setTextNeutral(String aTextNeutral){
		this.textNeutral = aTextNeutral;
	}

	public void setCallback(Callback aCallback) {
		this.callback = aCallback;
	}

	/* MÉTODOS SOBREESCRITOS */

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// setupCustomView takes all three texts and the callback, so each field must be set by
		// this point.
		View view = setupCustomView(getTitle(), message, textOk, textCancel, textNeutral, callback);

		Dialog alertDialog = new Dialog(getActivity());
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the custom view visible.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setContentView(view);

		return alertDialog;
	}


}
