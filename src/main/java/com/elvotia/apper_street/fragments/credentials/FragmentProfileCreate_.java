/*
 * Subclass that supplies everything FragmentProfileCreate uses. It reads the parent's integer
 * resource ids, obtains the service singletons, and finds views by id. onCreate installs this
 * fragment's own OnViewChangedNotifier while init_ runs. init_ fills fields, registers this
 * fragment as a listener and calls init. onCreateView keeps the root view. onViewCreated fires the
 * notifier, which runs onViewChanged to bind views, attach click listeners and call initViews.
 * onDestroyView drops all view references, doOnResponse is delayed 700 ms on the main thread, and
 * FragmentBuilder_ creates instances carrying arguments.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.bind_views.views.BindRadioButton;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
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

public final class FragmentProfileCreate_
        extends FragmentProfileCreate
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root returned by the parent's onCreateView. Every view lookup goes through it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier means the registerOnViewChangedListener call inside init_ binds
        // this fragment to its own notifier. The previous notifier is restored after
        // super.onCreate so registrations elsewhere are unaffected. init_ must run before
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast to T is unchecked, so
        // a mismatched type fails with ClassCastException where the result is assigned.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are nulled after super.onDestroyView, so the parent still sees its views
        // during its own teardown. After this the fragment holds no reference into the destroyed
        // hierarchy.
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
        tv_profile = null;
        loyalty_title = null;
        loyalty_tv = null;
        loyalty_extra_tv = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here; onCreate runs while the fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These integers are resource values later passed to appearance.getTextById in the parent
        // to fetch display texts.
        text_man = resources_.getInteger(R.integer.text_man);
        text_woman = resources_.getInteger(R.integer.text_woman);
        color_text_on_background_id = resources_.getInteger(R.integer.color_text_on_background_id);
        color_text_id = resources_.getInteger(R.integer.color_text_id);
        text_user_does_not_exit = resources_.getInteger(R.integer.text_user_does_not_exit);
        text_ga_screen_profile = resources_.getInteger(R.integer.text_ga_screen_profile);
        text_create_account = resources_.getInteger(R.integer.text_create_account);
        text_register = resources_.getInteger(R.integer.text_register);
        text_email = resources_.getInteger(R.integer.text_email);
        text_password = resources_.getInteger(R.integer.text_password);
        text_fields_dont_match = resources_.getInteger(R.integer.text_fields_dont_match);
        // Each service is a shared instance obtained with the activity as context, so state such
        // as currentCustomer is common to every screen using it.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        cache = GlobalCache_.getInstance_(getActivity());
        toast = CustomToast_.getInstance_(getActivity());
        validations = Validations_.getInstance_(getActivity());
        // init is called only after every field above is set, and before super.onCreate.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here triggers onViewChanged on this fragment, so views are bound only once the
        // view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentProfileCreate_.FragmentBuilder_ builder() {
        return new FragmentProfileCreate_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id.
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
        tv_profile = ((TextView) hasViews.internalFindViewById(R.id.tv_profile));
        loyalty_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.loyalty_title));
        loyalty_tv = ((TextView) hasViews.internalFindViewById(R.id.loyalty_tv));
        loyalty_extra_tv = ((TextView) hasViews.internalFindViewById(R.id.loyalty_extra_tv));
        // Click listeners are attached only to buttons present in the layout, and each forwards to
        // the parent's handler method.
        if (bt_birthday!= null) {
            bt_birthday.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProfileCreate_.this.bt_birthday();
                }

            });
        }
        if (bt_address!= null) {
            bt_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProfileCreate_.this.bt_address();
                }

            });
        }
        if (vg_create_update!= null) {
            vg_create_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentProfileCreate_.this.vg_create_update();
                }

            });
        }
        // initViews runs last, so every view field it touches has already been looked up.
        initViews();
    }

    @Override
    protected void doOnResponse(final DialogFragmentLoading dialogFragment, final boolean success, final String message) {
        // Posts the parent's doOnResponse body to the main thread after 700 ms. The parameters are
        // final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentProfileCreate_.super.doOnResponse(dialogFragment, success, message);
            }
        }, 700L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentProfileCreate_.FragmentBuilder_, FragmentProfileCreate> {


        @Override
        public FragmentProfileCreate build() {
            // Each build creates a new fragment and hands it the arguments collected by the
            // builder.
            FragmentProfileCreate_ fragment_ = new FragmentProfileCreate_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
