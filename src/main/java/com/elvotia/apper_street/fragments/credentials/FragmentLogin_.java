/*
 * Supplies FragmentLogin's services and views and schedules its response handler. onCreate
 * installs this fragment's own OnViewChangedNotifier while init_ fills the services and registers
 * for view callbacks, then puts the previous notifier back. onCreateView keeps the inflated root
 * for internalFindViewById. onViewCreated then fires onViewChanged, which looks up the fields and
 * attaches the click listeners. onDestroyView drops every view reference, and builder() creates
 * instances that carry arguments.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires FragmentLogin and runs doOnResponse 700 ms later on the UI thread.
 */
public final class FragmentLogin_ extends FragmentLogin
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment has its own notifier, so notifyViewChanged reaches only listeners registered
     * while this fragment was initialising.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to the current notifier. Swapping it in
        // first, and restoring it after super.onCreate, ties the registration to this fragment
        // alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and the cast is unchecked, so
        // the caller's expected type must match the view.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root comes from the appearance template and is kept only for the id lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and fields lets the destroyed view tree be released. A click or
        // delayed response arriving later sees null fields.
        contentView_ = null;
        et_email = null;
        et_password = null;
        vg_login = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = ApperApp_.getInstance();
        // Every bean is looked up through getActivity(), which is available here because init_
        // runs from onCreate.
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        toast = CustomToast_.getInstance_(getActivity());
        // init() runs only after every service field is assigned, so it can use any of them.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the base class has handled the new view, and again on every view
        // creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        et_email = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_email));
        et_password = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_password));
        vg_login = hasViews.internalFindViewById(R.id.vg_login);
        View view_vg_register = hasViews.internalFindViewById(R.id.vg_register);
        View view_vg_recover_password = hasViews.internalFindViewById(R.id.vg_recover_password);
        // Each listener is attached only when the template's layout contains that view, so a
        // layout without a button simply offers no such action.
        if (vg_login!= null) {
            vg_login.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    vg_login();
                }
            });
        }
        if (view_vg_register!= null) {
            view_vg_register.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    vg_register();
                }
            });
        }
        if (view_vg_recover_password!= null) {
            view_vg_recover_password.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    vg_recover_password();
                }
            });
        }
    }

    protected void doOnResponse(final DialogFragmentLoading dialogFragment, final boolean success, final String message) {
        // The parent's handler is posted with a 700 ms delay under an empty task id, with the
        // arguments captured as finals.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // super is called so the posted task runs the parent's body once instead of
                // posting again.
                FragmentLogin_.super.doOnResponse(dialogFragment, success, message);
            }
        }, 700L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLogin_.FragmentBuilder_, FragmentLogin>
    {


        @Override
        public FragmentLogin build() {
            FragmentLogin_ fragment_ = new FragmentLogin_();
            // The builder's args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
