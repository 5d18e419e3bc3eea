/*
 * Registers each screen with ApperApp as the current activity from onResume to onPause, and shows
 * a blocking update prompt whose OK opens the store.
 */
package com.elvotia.apper_street.activities;

import android.support.v7.app.AppCompatActivity;

import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice_;
import com.elvotia.apper_street.utilities.ApperApp;
import com.elvotia.apper_street.utilities.GoToMarket_;

/**
 * Base of every screen: while resumed it is the app's current activity, which the services use
 * to show dialogs and to start other screens.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected ApperApp getApp() {
        return (ApperApp) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the field only while it still points at this screen, never at another one that
        // set itself since. Between a pause and the next resume the current activity is null.
        if (getApp().getCurrentActivity() == this) {
            getApp().setCurrentActivity(null);
        }
    }

    /**
     * The server answered that this version is too old (HTTP 407): its message is shown, and OK
     * opens the app's page in the store.
     */
    public void showNeedToUpdateApp(String message) {
        DialogFragmentSingleChoice dialog = new DialogFragmentSingleChoice_();
        dialog.setMessage(message);
        // The prompt may come before any text has been loaded.
        dialog.setTextOk(getString(android.R.string.ok));
        // Not cancelable, so back or a touch outside cannot dismiss it; OK is the only way out.
        dialog.setCancelable(false);
        dialog.setCallback(new DialogFragmentSingleChoice.Callback() {
            @Override
            public void onClickButton() {
                // Fetched here since the base class has no bean fields of its own.
                GoToMarket_.getInstance_(BaseAppCompatActivity.this).open(BaseAppCompatActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "NeedToUpdateApp");
    }
}
