/*
 * Fills the listener service's app and api fields before its own onCreate, and moves showDialog
 * onto the main thread. app is the instance that ApperApp_ registers in its onCreate, so the
 * application must be created first.
 */
package com.elvotia.apper_street.services.android;

import android.support.v4.app.DialogFragment;

import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;

import org.androidannotations.api.UiThreadExecutor;

public final class ApperGcmListenerService_
    extends ApperGcmListenerService
{

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        app = ApperApp_.getInstance();
        api = Api_.getInstance_(this);
    }

    @Override
    public void showDialog(final DialogFragment dialog) {
        // The task has an empty id and no delay. The parent's showDialog then runs on the UI
        // thread whatever thread called it, since dialogs must be shown there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ApperGcmListenerService_.super.showDialog(dialog);
            }
        }, 0L);
    }

}
