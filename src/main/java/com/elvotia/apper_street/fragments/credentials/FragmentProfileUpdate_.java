/*
 * Profile fragment subclass that fills the parent's resource, service and view fields and sends
 * clicks to the parent's handler methods. In onCreate, init_ registers this object as a
 * view-change listener, reads integer resources and gets the service instances, then calls init().
 * Once the view exists, onViewCreated fires onViewChanged, which looks up each view by id in
 * contentView_, attaches click listeners and then calls initViews(). onDestroyView drops every
 * view reference again. setUpToolBar and doOnResponse are overridden so the parent versions run
 * later on the UI thread, after 500 ms and 700 ms.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.bind_views.views.BindRadioButton;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.GlobalCache_;
import com.elvotia.apper_street.services.ShoppingCart_;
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

public final class FragmentProfileUpdate_ extends FragmentProfileUpdate
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and is notified once per onViewCreated, which
     * triggers onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the parent's onCreateView. It is null before that call and after
     * onDestroyView, and internalFindViewById relies on that null check.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier sets the static current notifier, so registerOnViewChangedListener
        // inside init_ attaches this fragment to onViewChangedNotifier_. The previous notifier is
        // restored after super.onCreate so that later registrations go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees resource and
        // service fields filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. It returns null when no view exists, so
        // onViewChanged then assigns nulls and its guards attach no listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view; keeping it here is what makes the id lookups in
        // onViewChanged work.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first, then every view field is nulled so the fragment holds no
        // destroyed views; onViewChanged assigns them again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        root_et_address = null;
        bt_address = null;
        bt_birthday = null;
        tv_create_update = null;
        et_email = null;
        et_name = null;
        et_last_name = null;
        et_phone = null;
        et_birthday = null;
        et_address = null;
        et_password = null;
        et_email_confirm = null;
        et_password_confirm = null;
        radio_man = null;
        radio_woman = null;
        vg_create_update = null;
        vg_sing_in_facebook = null;
        vg_sing_in_twitter = null;
        vg_unfinished_address = null;
        vg_address = null;
        vg_done_unfinished_address = null;
        vg_change_password = null;
        vg_address_selector = null;
        bt_switch_layout = null;
        vg_add_new_address = null;
        et_address_unfinished = null;
        et_addressname_unfinished = null;
        et_phone_unfinished = null;
        tv_alias_address = null;
        loyalty_tv = null;
    }

    /**
     * Needs an attached activity, because both the resources and every service instance come from
     * getActivity().
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each field receives the integer value of its resource, not a string; the sibling
        // recover-password screen passes such values to appearance lookups.
        text_man = resources_.getInteger(R.integer.text_man);
        text_woman = resources_.getInteger(R.integer.text_woman);
        color_text_on_background_id = resources_.getInteger(R.integer.color_text_on_background_id);
        color_text_id = resources_.getInteger(R.integer.color_text_id);
        text_user_does_not_exit = resources_.getInteger(R.integer.text_user_does_not_exit);
        text_ga_screen_profile = resources_.getInteger(R.integer.text_ga_screen_profile);
        text_profile = resources_.getInteger(R.integer.text_profile);
        text_update = resources_.getInteger(R.integer.text_update);
        text_select_address_order = resources_.getInteger(R.integer.text_select_address_order);
        text_select_other_establishment_addresses = resources_.getInteger(R.integer.text_select_other_establishment_addresses);
        text_your_address = resources_.getInteger(R.integer.text_your_address);
        text_new_address = resources_.getInteger(R.integer.text_new_address);
        text_need_complete_address = resources_.getInteger(R.integer.text_need_complete_address);
        text_user_logout = resources_.getInteger(R.integer.text_user_logout);
        text_ask_logout = resources_.getInteger(R.integer.text_ask_logout);
        // The app object comes from a static getInstance, while the other services come from
        // getInstance_ with the activity as context.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        cache = GlobalCache_.getInstance_(getActivity());
        // toast and customToast come from identical calls to the same factory.
        toast = CustomToast_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        validations = Validations_.getInstance_(getActivity());
        establishmentService = Establishments_.getInstance_(getActivity());
        // init() is called last so it can use every resource and service field set above.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, because the parent's onCreateView has set contentView_
        // by then and the lookups below read from it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; build() returns this subclass, so the hooks above
     * take part in its lifecycle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view field is looked up by its matching id; a view that is missing from the layout
        // leaves the field null.
        root_et_address = hasViews.internalFindViewById(R.id.root_et_address);
        bt_address = hasViews.internalFindViewById(R.id.bt_address);
        bt_birthday = hasViews.internalFindViewById(R.id.bt_birthday);
        tv_create_update = ((TextView) hasViews.internalFindViewById(R.id.tv_create_update));
        et_email = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_email));
        et_name = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_name));
        et_last_name = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_last_name));
        et_phone = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_phone));
        et_birthday = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_birthday));
        et_address = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_address));
        et_password = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_password));
        et_email_confirm = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_email_confirm));
        et_password_confirm = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_password_confirm));
        radio_man = ((BindRadioButton) hasViews.internalFindViewById(R.id.radio_man));
        radio_woman = ((BindRadioButton) hasViews.internalFindViewById(R.id.radio_woman));
        vg_create_update = hasViews.internalFindViewById(R.id.vg_create_update);
        vg_sing_in_facebook = hasViews.internalFindViewById(R.id.vg_sing_in_facebook);
        vg_sing_in_twitter = hasViews.internalFindViewById(R.id.vg_sing_in_twitter);
        vg_unfinished_address = hasViews.internalFindViewById(R.id.vg_unfinished_address);
        vg_address = hasViews.internalFindViewById(R.id.vg_address);
        vg_done_unfinished_address = hasViews.internalFindViewById(R.id.vg_done_unfinished_address);
        vg_change_password = hasViews.internalFindViewById(R.id.vg_change_password);
        vg_address_selector = hasViews.internalFindViewById(R.id.vg_address_selector);
        bt_switch_layout = hasViews.internalFindViewById(R.id.bt_switch_layout);
        vg_add_new_address = hasViews.internalFindViewById(R.id.vg_add_new_address);
        et_address_unfinished = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_address_unfinished));
        et_addressname_unfinished = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_addressname_unfinished));
        et_phone_unfinished = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_phone_unfinished));
        tv_alias_address = ((TextView) hasViews.internalFindViewById(R.id.tv_alias_address));
        loyalty_tv = ((TextView) hasViews.internalFindViewById(R.id.loyalty_tv));
        // Back and load-addresses are held only as locals because only their click handlers are
        // needed, not the views.
        View view_vg_back = hasViews.internalFindViewById(R.id.vg_back);
        View view_bt_load_addresses = hasViews.internalFindViewById(R.id.bt_load_addresses);
        // Every listener is guarded by a null check. For example, if the layout has no
        // bt_birthday, that handler is simply never wired and no exception is thrown.
        if (bt_birthday!= null) {
            bt_birthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.bt_birthday();
                }

            }
            );
        }
        if (bt_address!= null) {
            bt_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.bt_address();
                }

            }
            );
        }
        if (vg_create_update!= null) {
            vg_create_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.vg_create_update();
                }

            }
            );
        }
        if (bt_switch_layout!= null) {
            bt_switch_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.bt_switch_layout();
                }

            }
            );
        }
        if (view_vg_back!= null) {
            view_vg_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.vg_back();
                }

            }
            );
        }
        if (vg_done_unfinished_address!= null) {
            vg_done_unfinished_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.vg_done_unfinished_address();
                }

            }
            );
        }
        if (view_bt_load_addresses!= null) {
            view_bt_load_addresses.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.bt_load_addresses();
                }

            }
            );
        }
        if (vg_address!= null) {
            vg_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.vg_address();
                }

            }
            );
        }
        if (vg_change_password!= null) {
            vg_change_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProfileUpdate_.this.vg_change_password();
                }

            }
            );
        }
        // Runs after all fields are bound and all listeners are set, so initViews can use any of
        // them.
        initViews();
    }

    /**
     * Uses the args bundle collected by FragmentBuilder as the fragment arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentProfileUpdate_.FragmentBuilder_ , FragmentProfileUpdate>
    {


        @Override
        public FragmentProfileUpdate build() {
            FragmentProfileUpdate_ fragment_ = new FragmentProfileUpdate_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    protected void setUpToolBar() {
        // Returns at once and posts the parent's setUpToolBar to the UI thread to run 500 ms
        // later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentProfileUpdate_.super.setUpToolBar();
            }

        }
        , 500L);
    }

    @Override
    protected void doOnResponse(final DialogFragmentLoading dialogFragment, final boolean success, final String message) {
        // Parameters are final because the Runnable captures them. The parent's doOnResponse runs
        // on the UI thread 700 ms later, whichever thread made this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentProfileUpdate_.super.doOnResponse(dialogFragment, success, message);
            }

        }
        , 700L);
    }

}
