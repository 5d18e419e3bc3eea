// Stand-in for Realex Payments' HPP Android library (com.realexpayments.hpp.HPPManager): no registry
// serves it. The real one is a fragment showing the hosted payment page; this one declines as soon as
// it is attached, telling its listener (the parent fragment, else the activity).
package com.realexpayments.hpp;

import android.content.Context;
import android.support.v4.app.Fragment;

public class HPPManager extends Fragment {

    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Fragment newInstance() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object listener = getParentFragment() instanceof HPPManagerListener ? getParentFragment() : context;
        ((HPPManagerListener) listener).hppManagerFailedWithError(new HPPError("The payment of " + amount + " was declined"));
    }
}
