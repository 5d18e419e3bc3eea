/*
 * Loading dialog with no title bar whose view comes from the current template. dismiss either
 * closes at once or schedules the close 500 ms later, depending on the flag set beforehand.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.annotations.EFragment;

/**
 * The template's loading view while a request runs. Unless told to close at once, it stays a
 * moment after dismiss so that it does not just flash.
 */
@EFragment
public class DialogFragmentLoading extends BlurDialogFragment {

	private static final int MIN_VISIBLE_MILLIS = 500;

	private boolean dismissImmediately;

	public void setDismissImmediately(boolean dismissImmediately) {
		this.dismissImmediately = dismissImmediately;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return appearance.getTemplate().dialogLoading();
	}

	@Override
	public void dismiss() {
		if (dismissImmediately) {
			dismissAllowingStateLoss();
		} else {
			// The Handler binds to the calling thread's looper, so dismiss must be called from a
			// thread that has one. The state-loss variant lets the delayed close run even after
			// the host has saved its state.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
				}
			}, MIN_VISIBLE_MILLIS);
		}
	}
}
