/*
 * A rate-the-app prompt built on the three-choice dialog, with its title, message and button texts
 * resolved through appearance from integer resource ids. Its callback records the choice in shared
 * preferences: rate now sets the market flag and stops further asking, no thanks only stops
 * asking, and remind me later writes nothing. Every choice notifies the optional
 * CallbackRateDialog. The static helpers let other code read and write the market flag without a
 * dialog.
 */
package com.elvotia.apper_street.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class RateThisAppDialog extends DialogFragmentTripleChoice {

	/**
	 * Integer resource values used as text ids for appearance.getTextById.
	 */
	@IntegerRes protected int rate_now;
	@IntegerRes protected int no_thanks;
	@IntegerRes protected int remind_me_later;
	@IntegerRes protected int rate_this_app_title;
	@IntegerRes protected int rate_this_app_content;

	private CallbackRateDialog callbackRateDialog;

	/**
	 * All flags live in one private preferences file, under these two keys.
	 */
	private static final String PREF_STORE = "rateThisApp";
	private static final String PREF_ASK_TO_RATE = "askToRate";
	private static final String PREF_GO_TO_MARKET = "goToMarket";

	/**
	 * Texts and callback are set before super.onCreateDialog, because the base class reads them
	 * when it builds the view.
	 */
	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		setTitle(appearance.getTextById(rate_this_app_title));
		setMessage(appearance.getTextById(rate_this_app_content));
		setTextOk(appearance.getTextById(rate_now));
		setTextCancel(appearance.getTextById(no_thanks));
		setTextNeutral(appearance.getTextById(remind_me_later));

		setCallback(new Callback() {
			@Override public void onClickPositiveButton() {
				setPreferenceGoToMarket(getActivity(), true);
				setPreferenceRateThisApp(getActivity(), false);
				if(callbackRateDialog != null) callbackRateDialog.onDismiss();
			}

			// Only stops future prompts; the market flag is left alone.
			@Override public void onClickNegativeButton() {
				setPreferenceRateThisApp(getActivity(), false);
				if(callbackRateDialog != null) callbackRateDialog.onDismiss();
			}

			// Writes nothing, so askToRateThisApp keeps returning its previous value, true by
			// default.
			@Override public void onClickNeutralButton() {
				if(callbackRateDialog != null) callbackRateDialog.onDismiss();
			}
		});

		return super.onCreateDialog(savedInstanceState);
	}

	public void setCallbackRateDialog(CallbackRateDialog callbackRateDialog){
		this.callbackRateDialog = callbackRateDialog;
	}

	/**
	 * apply writes asynchronously, so a read right afterwards sees the value already in memory.
	 */
	private void setPreferenceRateThisApp(Context context, boolean askToRate){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_ASK_TO_RATE, askToRate);
		editor.apply();
	}

	public static void setPreferenceGoToMarket(Context context, boolean goToMarket){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_GO_TO_MARKET, goToMarket);
		editor.apply();
	}

	public static boolean checkIfGoToMarket(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
		// Defaults to false until a rate-now tap, or an outside call, sets it.
		return sharedPreferences.getBoolean(PREF_GO_TO_MARKET, false);
	}

	public boolean askToRateThisApp(Context context){
		// True until the rate-now or no-thanks choice has been stored.
		return context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).getBoolean(PREF_ASK_TO_RATE, true);
	}

	public interface CallbackRateDialog {
		void onDismiss();
	}

}
