/*
 * A blurred terms-of-use dialog that cannot be cancelled, with agree and cancel actions. Each
 * action dismisses the dialog and then calls the matching method on the listener. The listener
 * must be set before either action is clicked.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.refineria.apper_street.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
@SuppressWarnings({"unused"})
public class DialogFragmentTermsOfUse extends BlurDialogFragment {

	private View view;

	private OnDialogClickListener onClickListener;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout comes from the appearance template; the dialog loses its title and cannot be
		// cancelled.
		view = appearance.getTemplate().dialogTermsOfUse();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(false);
		blurDialogFragmentHelper.setBgColorResId(R.color.black_semi_transparent);
		return view;
	}

	public void setOnDialogClickListener(OnDialogClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	// Calls the base dismiss on the UI thread 500 ms later.
	@UiThread(delay = 500) protected void dismissWithDelay(){
		super.dismiss();
	}

	// The dialog is dismissed first, then the listener learns that the user agreed.
	@Click void vg_agree(){
		assert onClickListener != null;
		dismiss();
		onClickListener.agree();
	}

	@Click void vg_cancel(){
		assert onClickListener != null;
		dismiss();
		onClickListener.cancel();
	}

	public interface OnDialogClickListener {
		void agree();
		void cancel();
	}

}
