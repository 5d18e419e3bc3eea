/*
 * Makes NotificationsAdapter objects, looking up appearance and currentCustomer from the given
 * context. No app field is set here. rebind stores a new context and looks both up again.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;

import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;

public final class NotificationsAdapter_
    extends NotificationsAdapter
{

    private Context context_;

    private NotificationsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationsAdapter_ getInstance_(Context context) {
        return new NotificationsAdapter_(context);
    }

    private void init_() {
        appearance = Appearance_.getInstance_(context_);
        currentCustomer = CurrentCustomer_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
