/*
 * Form for one address, built by newInstance from the address model and a listener. Once the views
 * are bound, initViews fills the form, adds validators and works out country and zone again
 * whenever the zip changes. rv_edit validates the form and looks up the delivering establishment;
 * save then writes the form into the model, stores it on the customer and calls sendAddresses.
 * rv_trash deletes after confirmation through the same sendAddresses, which ends in
 * listener.onAddAddress.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.services.Establishments;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.utilities.ui.DefaultTextWatcher;
import com.elvotia.apper_street.utilities.ui.Validations;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Form of one delivery address: new, or one of the customer's to edit or delete. The zip code and
 * zone decide the establishment that delivers there; none means no delivery.
 */
@EFragment
public class FragmentAddress extends FragmentBase {

    /**
     * Limit passed to the length validator of the address name field.
     */
    private static final int MAX_CHARACTERS_ADDRESS_NAME = 20;

    /**
     * Resource integers used as ids that appearance turns into texts, a color or an analytics
     * screen name.
     */
    @IntegerRes
    protected int text_save, text_update, text_address, text_non_repeat_validation, text_max_characters_validation,
            text_my_addresses, color_background_id, text_not_delivery, text_select_country_order,
            text_select_zone_zip_code, text_other, text_validation_delete_address, text_edit_address,
            text_add_new_address, text_ga_screen_addresses;

    @Bean
    protected Establishments establishments;
    @Bean
    protected Validations validations;
    @Bean
    protected CustomToast customToast;

    @ViewById
    protected TextView tv_address, tv_edit;
    @ViewById
    protected BindFormEditText et_address, et_zip, et_phone, et_address_name;
    @ViewById
    protected ExclusiveOptionView eov_address;
    @ViewById
    protected View vg_root, rv_edit, rv_trash;

    /**
     * Model being edited; set only by newInstance and written in place by save.
     */
    private Address address;
    private Listener listener;
    /**
     * Set by refreshZones, and zone is also changed by the option picker; rv_edit reads both and
     * save writes them into the model.
     */
    private String country, zone;

    /**
     * The address is changed in place when saved, so an edited address keeps its place in the
     * customer's list.
     */
    public static Fragment newInstance(Address address, Listener listener) {
        FragmentAddress fragment = new FragmentAddress_();
        fragment.address = address;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentAddress();
    }

    @AfterViews
    protected void initViews() {
        // The model's current values fill the form, so an edit starts from the stored address.
        vg_root.setBackgroundColor(appearance.getColorById(color_background_id));
        et_address_name.setText(address.getAddressName());
        et_address.setText(address.getAddress());
        et_zip.setText(address.getZipCode());
        et_phone.setText(address.getPhone());
        validations.addValidatorUniqueAddress(et_address_name, address);
        validations.addValidatorMaxLength(et_address_name, MAX_CHARACTERS_ADDRESS_NAME);

        // Called once before the watcher is added, so country and zone are set even if the zip is
        // never typed; rv_edit relies on zone not being null.
        refreshZones();
        et_zip.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshZones();
            }
        });
        setUpToolBar();
    }

    private boolean isEdition() {
        // True only when the customer's list already holds this address, by List.contains and so
        // by the model's equals; a new address is added only in save.
        return currentCustomer.getAddresses().contains(address);
    }

    /**
     * The form's own bar: its title, the save or update action, and delete for a saved address.
     */
    @UiThread(delay = 500)
    protected void setUpToolBar() {
        // Each line reads isEdition again at the moment this runs, half a second after initViews.
        tv_address.setText(appearance.getTextById(isEdition() ? text_edit_address : text_add_new_address));
        tv_edit.setText(appearance.getTextById(isEdition() ? text_update : text_save));
        rv_trash.setVisibility(isEdition() ? View.VISIBLE : View.GONE);
    }

    /**
     * The zones of the typed zip code are offered when there are several, with "other" last.
     */
    private void refreshZones() {
        String zipCode = et_zip.getText().toString().trim();
        List<String> countries = establishments.getCountriesForZipCodeIfSupported(zipCode);
        country = countries.isEmpty() ? system.getCountry() : countries.get(0);
        List<String> zones = establishments.getZonesForZipCodeAndCountryIfSupported(zipCode, country);
        // Zones are offered when there are several, or one that is neither empty nor the zip
        // itself. For zip "1000", zones ["1000"] hide the picker and set zone to "1000"; ["North"]
        // shows the picker with North and the "other" text.
        boolean areThereZones = zones.size() > 1
                || (zones.size() == 1 && !TextUtils.isEmpty(zones.get(0)) && !zones.get(0).equalsIgnoreCase(zipCode));

        eov_address.setVisibility(areThereZones ? View.VISIBLE : View.GONE);
        if (areThereZones) {
            zones.add(appearance.getTextById(text_other));
            // The stored zone is preselected. A zone no longer listed gives indexOf -1, which is
            // clamped to 0, so the first zone is chosen; with [A, B, other] and stored B, selected
            // is 1.
            int selected = Math.max(zones.indexOf(address.getZoneZipCode()), 0);
            zone = zones.get(selected);
            eov_address.bindValues(appearance.getTextById(text_select_zone_zip_code), zones, selected,
                    new ExclusiveOptionView.ValueListener() {
                        @Override
                        public void onSelected(View view, int position, String value) {
                            zone = value;
                        }
                    });
        } else {
            // Without a picker the zone is the single returned value, which may be empty or equal
            // to the zip, or empty text when there are none.
            zone = zones.isEmpty() ? "" : zones.get(0);
        }
    }

    @Click
    protected void rv_edit() {
        et_address_name.clearValidation();
        et_address.clearValidation();
        et_zip.clearValidation();
        et_phone.clearValidation();
        // The && chain stops at the first invalid field, so the fields after it are not tested
        // this time.
        if (!(et_address_name.testValidity() && et_address.testValidity() && et_zip.testValidity() && et_phone.testValidity())) {
            YoYo.with(Techniques.Shake).duration(500).playOn(rv_edit);
            return;
        }
        system.hideKeyboard(et_address.getEditText());

        final String zipCode = et_zip.getText().toString().trim();
        // Choosing the "other" text skips the lookup and saves with no establishment, which shows
        // the no-delivery toast.
        if (zone.equals(appearance.getTextById(text_other))) {
            save(zipCode, null);
        } else {
            establishments.getEstablishmentsDeliveryForZipCodeZoneAndCountry(zipCode, zone, country,
                    new Establishments.Callback<List<Establishment>>() {
                        @Override
                        public void onComplete(List<Establishment> data) {
                            // Only the first establishment returned is kept; an empty list means
                            // no delivery for this zip, zone and country.
                            save(zipCode, data.isEmpty() ? null : data.get(0));
                        }
                    });
        }
    }

    private void save(String zipCode, @Nullable Establishment establishment) {
        // Having no establishment only warns; the address is still saved.
        if (establishment == null) customToast.show(text_not_delivery);

        address.setAddressName(et_address_name.getText().toString());
        address.setAddress(et_address.getText().toString());
        address.setPhone(et_phone.getText().toString());
        address.setZipCode(zipCode);
        address.setZoneZipCode(zone);
        address.setCountry(country);
        address.setAssociatedEstablishment(establishment);

        // The customer's list changes before any server call, so it keeps the change even if the
        // update fails.
        currentCustomer.addAddressToListing(address);
        address.setCachedStateAsSaveBeforeSendingServer(true);
        if (establishment != null) currentCustomer.setCurrentSelectedAddressForDelivery(address);
        sendAddresses();
    }

    @Click
    protected void rv_trash() {
        DialogFragmentDoubleChoice dialogFragment = new DialogFragmentDoubleChoice_();
        dialogFragment.setMessage(appearance.getTextById(text_validation_delete_address));
        dialogFragment.setCallback(new DialogFragmentDoubleChoice.Callback() {
            @Override
            public void onClickPositiveButton() {
                // Removed locally first, then sent the same way as a save.
                currentCustomer.removeAddress(address);
                sendAddresses();
            }

            @Override
            public void onClickNegativeButton() {
            }
        });
        dialogFragment.show(getChildFragmentManager(), "delete");
    }

    /**
     * A logged customer's addresses go to the server; a guest's stay on the device.
     */
    private void sendAddresses() {
        if (!currentCustomer.isLogged()) {
            listener.onAddAddress();
            return;
        }
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        // Not cancelable, so the user waits for the response; it is shown through the current
        // navigation activity's manager rather than this fragment's.
        dialogFragment.setCancelable(false);
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        api.profileCreateOrUpdate(ActionApi.UPDATE_ADDRESSES, new Api.Callback() {
            @Override
            public void onResponse(boolean success, String message) {
                // Dismissed on both outcomes; on failure the server message is shown and the
                // listener isn't called.
                dialogFragment.dismiss();
                if (success)
                    listener.onAddAddress();
                else
                    customToast.show(message);
            }
        });
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_addresses);
    }

    /**
     * Told after a save or delete has been stored, on the device for a guest or on the server for
     * a logged customer.
     */
    public interface Listener {
        void onAddAddress();
    }
}
