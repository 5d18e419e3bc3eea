/*
 * Blurred dialog that hosts an address form fragment inside its own layout. The caller first calls
 * bind to supply the address, an optional phone and a dismissal listener. Once views exist, init
 * adds a FragmentAddress child into fl_container, and that child's onAddAddress closes the dialog.
 * Every call to dismiss() notifies the listener before the base dismissal runs.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.fragments.credentials.FragmentAddress;
import com.elvotia.apper_street.models.Address;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class DialogFragmentAddAddress extends BlurDialogFragment {
    private Address  address;
    private Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here and not later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default tint set in onCreate, since onCreate runs before onCreateView.
        blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
        return appearance.getTemplate().dialogAddAddress();        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Consumes every touch on the root view, so touches on the dialog body stop there.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public DialogFragmentAddAddress bind(Address address, String defaultPhone, Listener listener) {
        // A null address becomes a new empty Address. A non-empty defaultPhone overwrites the
        // phone even on an existing address: an address with phone "1" and defaultPhone "2" ends
        // up with "2".
        this.address    = address == null ? new Address() : address;
        if (!TextUtils.isEmpty(defaultPhone))
            this.address.setPhone(defaultPhone);
        this.listener   = listener;
        return this;
    }

    @AfterViews
    protected void init() {
        // Uses the child fragment manager, so the form's lifecycle follows this dialog. The form's
        // own completion event closes the dialog through the overridden dismiss().
        addFragment(FragmentAddress.newInstance(address, new FragmentAddress.Listener() {
            @Override
            public void onAddAddress() {
                DialogFragmentAddAddress.this.dismiss();
            }
        }), R.id.fl_container);
    }

    @Override
    public void dismiss() {
        // Only calls to this method reach the listener. A cancel by the back key or an outside tap
        // ends the dialog through onDismiss instead.
        if (listener != null)
            listener.onDismiss();
        super.dismiss();
    }

    private void addFragment(Fragment fragment, int containerViewId) {
        FragmentManager    fragmentManager     = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commit is asynchronous, so the child is attached on a later pass of the main thread.
        fragmentTransaction.add(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    public interface Listener extends Serializable {
        void onDismiss();
    }
}
