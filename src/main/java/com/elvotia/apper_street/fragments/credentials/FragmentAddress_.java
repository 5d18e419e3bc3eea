/*
 * Subclass of FragmentAddress that fills in its resource ids, service objects and views at fixed
 * points of the fragment lifecycle. onCreate installs this fragment's own notifier while init_
 * reads integer resources, fetches the shared service instances, registers this object as a view
 * listener and calls init(); the previous notifier is then restored. Once the view exists,
 * onViewCreated fires that notifier, so onViewChanged looks up each view inside the content view
 * kept by onCreateView, wires the edit and trash click handlers and calls initViews().
 * onDestroyView drops every view reference, so those fields stay null until the next view is
 * built.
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
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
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

public final class FragmentAddress_ extends FragmentAddress
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while init_ runs; it is per instance, so onViewCreated
     * notifies only this fragment's listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from the superclass's onCreateView; view lookups search it and yield null while it
     * is unset, before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * build() returns this subclass typed as FragmentAddress, with the builder's argument bundle
     * already attached.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back at the
        // end; the registration inside init_ reaches this fragment's notifier only while it is
        // installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the superclass's onCreate, so every resource id and service field is
        // already set when that code runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is assigned, not here.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the destroyed view tree from being held while the fragment instance
        // lives on, for example on the back stack; code reading them before the next onViewChanged
        // gets null.
        contentView_ = null;
        tv_address = null;
        tv_edit = null;
        et_address = null;
        et_zip = null;
        et_phone = null;
        et_address_name = null;
        eov_address = null;
        vg_root = null;
        rv_edit = null;
        rv_trash = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is called without a null check, so init_ relies on running from onCreate,
        // when the fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each field gets the integer stored in the integer resource of the same name, not text;
        // the other fragments here pass such ids to appearance.getTextById to get the words.
        text_save = resources_.getInteger(R.integer.text_save);
        text_update = resources_.getInteger(R.integer.text_update);
        text_address = resources_.getInteger(R.integer.text_address);
        text_non_repeat_validation = resources_.getInteger(R.integer.text_non_repeat_validation);
        text_max_characters_validation = resources_.getInteger(R.integer.text_max_characters_validation);
        text_my_addresses = resources_.getInteger(R.integer.text_my_addresses);
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        text_not_delivery = resources_.getInteger(R.integer.text_not_delivery);
        text_select_country_order = resources_.getInteger(R.integer.text_select_country_order);
        text_select_zone_zip_code = resources_.getInteger(R.integer.text_select_zone_zip_code);
        text_other = resources_.getInteger(R.integer.text_other);
        text_validation_delete_address = resources_.getInteger(R.integer.text_validation_delete_address);
        text_edit_address = resources_.getInteger(R.integer.text_edit_address);
        text_add_new_address = resources_.getInteger(R.integer.text_add_new_address);
        text_ga_screen_addresses = resources_.getInteger(R.integer.text_ga_screen_addresses);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        establishments = Establishments_.getInstance_(getActivity());
        validations = Validations_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        // init() comes last, after every resource id and service field above has been set.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each listener registered in init_, this fragment included, right
        // after the view tree exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_edit = ((TextView) hasViews.internalFindViewById(R.id.tv_edit));
        et_address = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_address));
        et_zip = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_zip));
        et_phone = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_phone));
        et_address_name = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_address_name));
        eov_address = ((ExclusiveOptionView) hasViews.internalFindViewById(R.id.eov_address));
        // These three are bound without a cast, so their type comes from the declared field type
        // through the generic lookup.
        vg_root = hasViews.internalFindViewById(R.id.vg_root);
        rv_edit = hasViews.internalFindViewById(R.id.rv_edit);
        rv_trash = hasViews.internalFindViewById(R.id.rv_trash);
        // If the layout lacks this id the field stays null and no click handler is attached; the
        // same holds for rv_trash.
        if (rv_edit!= null) {
            rv_edit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    rv_edit();
                }
            });
        }
        if (rv_trash!= null) {
            rv_trash.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    rv_trash();
                }
            });
        }
        // initViews() runs only after every view field and both click handlers are in place.
        initViews();
    }

    protected void setUpToolBar() {
        // The superclass's toolbar setup is posted to the UI thread and runs 500 ms later, not
        // during this call.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FragmentAddress_.super.setUpToolBar();
            }
        }, 500L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAddress_.FragmentBuilder_, FragmentAddress>
    {


        @Override
        public FragmentAddress build() {
            FragmentAddress_ fragment_ = new FragmentAddress_();
            // The arguments gathered in the builder's args bundle are set on the new instance
            // before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
