/*
 * Subclass of FragmentChangePassword that supplies its resource ids, service objects and form
 * views and moves doOnResponse onto a delayed UI-thread task. In onCreate this instance's notifier
 * is made current while init_ fills the integer resource fields, obtains the shared services and
 * calls init(), then the earlier notifier returns. After onViewCreated the notifier triggers
 * onViewChanged, which finds the button and four fields in the stored content view, attaches the
 * button's click handler and calls initViews(). onDestroyView nulls these view fields again.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.content.res.Resources;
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
import com.elvotia.apper_street.utilities.ui.Validations_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentChangePassword_ extends FragmentChangePassword
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_; being per instance, notifying it reaches only
     * this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Kept from onCreateView so lookups can search it; it is null before that and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one and the returned previous one is saved for
        // restoring after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass's onCreate sees every field init_ set, since it runs afterwards.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: a mismatched view type throws where the caller assigns the
        // result.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the form views lets the old view tree go while the fragment object survives;
        // they are null until onViewChanged runs for a new view.
        contentView_ = null;
        vg_recover_passwords = null;
        et_email = null;
        et_old_password = null;
        et_password = null;
        et_password_confirm = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds because init_ is only called from
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields hold integers from same-named integer resources; the superclass turns them
        // into text through appearance.
        text_password = resources_.getInteger(R.integer.text_password);
        text_fields_dont_match = resources_.getInteger(R.integer.text_fields_dont_match);
        text_ga_screen_recover_password = resources_.getInteger(R.integer.text_ga_screen_recover_password);
        text_generic_error = resources_.getInteger(R.integer.text_generic_error);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        validations = Validations_.getInstance_(getActivity());
        toast = CustomToast_.getInstance_(getActivity());
        // init() runs once all fields above are assigned.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the listeners registered in init_, so view binding happens right
        // after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        vg_recover_passwords = hasViews.internalFindViewById(R.id.vg_recover_passwords);
        et_email = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_email));
        et_old_password = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_old_password));
        et_password = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_password));
        et_password_confirm = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_password_confirm));
        // A layout without vg_recover_passwords leaves it null and the tap handler is simply not
        // attached.
        if (vg_recover_passwords!= null) {
            vg_recover_passwords.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    vg_recover_passwords();
                }
            });
        }
        // initViews(), which sets the matching-fields validator, needs both password fields bound
        // first.
        initViews();
    }

    protected void doOnResponse(final DialogFragmentLoading dialogFragment, final boolean success, final String alertMessage) {
        // The superclass method is posted to the UI thread and runs 700 ms later, so callers such
        // as the network callback return at once.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FragmentChangePassword_.super.doOnResponse(dialogFragment, success, alertMessage);
            }
        }, 700L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentChangePassword_.FragmentBuilder_, FragmentChangePassword>
    {


        @Override
        public FragmentChangePassword build() {
            // The builder's args bundle becomes the fragment's arguments before it is handed out.
            FragmentChangePassword_ fragment_ = new FragmentChangePassword_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
