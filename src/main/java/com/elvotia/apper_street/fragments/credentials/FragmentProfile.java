/*
 * Holds the profile form for sign-up and profile update. initViews reads the current customer and
 * fills whichever fields the layout has, then sets and repaints the gender radios. createOrUpdate
 * copies the fields back into that same customer object and send posts it with the subclass's
 * ActionApi under a dialog that cannot be cancelled. doOnResponse dismisses the dialog and shows
 * the message. Subclasses must supply getAction and isInputsRight, and they must assign
 * datePickerDialog before the birthday button is used.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.bind_views.views.BindRadioButton;
import com.elvotia.apper_street.dialogs.CalendarDialog;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentAddAddress;
import com.elvotia.apper_street.dialogs.DialogFragmentAddAddress_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Customer;
import com.elvotia.apper_street.services.GlobalCache;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.refineria.apper_street.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * The profile form shared by sign-up and profile update: it fills the fields from the customer,
 * picks the birthday, and sends the form with the subclass's action.
 */
@EFragment
public abstract class FragmentProfile extends FragmentBase {

    @ViewById
    protected View root_et_address, bt_address, bt_birthday, vg_create_update;
    @ViewById
    protected TextView tv_create_update;
    @ViewById
    protected BindFormEditText et_email, et_name, et_last_name, et_phone, et_birthday, et_address, et_password,
            et_email_confirm, et_password_confirm;
    @ViewById
    protected BindRadioButton radio_man, radio_woman;

    @IntegerRes
    protected int text_man, text_woman, color_text_on_background_id, color_text_id, text_ga_screen_profile;
    @IntegerRes(R.integer.text_user_does_not_exit)
    protected int text_user_does_not_exit;

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected GlobalCache cache;
    @Bean
    protected CustomToast toast;

    /**
     * This is the object returned by currentCustomer. The birthday picker and createOrUpdate edit
     * it in place before it is sent.
     */
    protected Customer customer;
    /**
     * Not created here; bt_birthday uses whatever the subclass assigned.
     */
    protected CalendarDialog datePickerDialog;

    /**
     * A layout may lack some of the fields (the update form has no password), so each is filled
     * only when present.
     */
    @AfterViews
    protected void initViews() {
        // The customer is read again on every view creation, so the form shows the latest state.
        customer = currentCustomer.getCustomer();
        setText(et_email, customer.getEmail());
        setText(et_name, customer.getName());
        setText(et_last_name, customer.getLastName());
        setText(et_phone, customer.getPhone());
        setText(et_birthday, customer.getBirthdateFormatted(app));
        refreshAddress();

        radio_man.setText(appearance.getTextById(text_man));
        radio_woman.setText(appearance.getTextById(text_woman));
        // isMale decides both radios, so exactly one starts checked.
        radio_man.setChecked(customer.isMale());
        radio_woman.setChecked(!customer.isMale());
        // One listener repaints both radios, since checking one also changes the look of the
        // other.
        CompoundButton.OnCheckedChangeListener repaint = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radio_man.refreshStateRadioButton();
                radio_woman.refreshStateRadioButton();
            }
        };
        radio_man.setOnCheckedChangeListener(repaint);
        radio_woman.setOnCheckedChangeListener(repaint);
        // Called once by hand because setChecked ran before the listener was attached, so the
        // first state would otherwise not be painted.
        repaint.onCheckedChanged(radio_man, radio_man.isChecked());
    }

    private void setText(@Nullable BindFormEditText field, String value) {
        // A null value becomes an empty text, and a missing field is skipped.
        if (field != null) field.setText(value == null ? "" : value);
    }

    protected void refreshAddress() {
        // The base form shows the alias in et_address; FragmentProfileUpdate replaces this with
        // its own rows.
        setText(et_address, currentCustomer.getAddressNameCurrentSelectedAddressForDelivery());
    }

    /**
     * The picker works with months 0-11; the customer keeps 1-12.
     */
    @Click
    protected void bt_birthday() {
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                customer.setBirthdate(year, month + 1, day);
                // The field is refilled from the customer, so it shows the stored date in the
                // customer's own format.
                et_birthday.setText(customer.getBirthdateFormatted(app));
            }
        });
        // The child fragment manager ties the picker to this fragment.
        datePickerDialog.show(getChildFragmentManager(), "birthday");
    }

    /**
     * Completes the address selected for delivery.
     */
    @Click
    protected void bt_address() {
        showAddressDialog(currentCustomer.getCurrentSelectedAddressForDelivery());
    }

    /**
     * A null address adds a new one. After a server answer the selection is a copy, so the
     * customer's own entry of that name is the one edited.
     */
    protected void showAddressDialog(@Nullable Address address) {
        if (address != null && currentCustomer.existsNameAddress(address.getAddressName()))
            address = currentCustomer.getAddressByAddressName(address.getAddressName());
        // The customer's phone is passed along with the address, and the listener refreshes the
        // address rows when the dialog closes.
        DialogFragmentAddAddress dialogFragment = new DialogFragmentAddAddress_().bind(address, customer.getPhone(),
                new DialogFragmentAddAddress.Listener() {
                    @Override
                    public void onDismiss() {
                        // The dialog may close after this view is gone; the check keeps
                        // refreshAddress away from cleared fields.
                        if (getView() != null) refreshAddress();
                    }
                });
        dialogFragment.show(getChildFragmentManager(), "address");
    }

    protected abstract ActionApi getAction();

    protected abstract boolean isInputsRight();

    /**
     * Copies the form into the customer and sends it.
     */
    protected void createOrUpdate() {
        customer.setEmail(et_email.getText().toString());
        customer.setName(et_name.getText().toString());
        customer.setLastName(et_last_name.getText().toString());
        customer.setPhone(et_phone.getText().toString());
        customer.setIsMale(radio_man.isChecked());
        // The password is copied only when the layout has that field.
        if (et_password != null) customer.setPassword(et_password.getText().toString());
        system.hideKeyboard(et_email);
        // The action comes from the subclass, so the same code creates or updates.
        send(getAction());
    }

    protected void send(ActionApi action) {
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        // The dialog cannot be cancelled, and it stays until doOnResponse dismisses this same
        // instance.
        dialogFragment.setCancelable(false);
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        api.profileCreateOrUpdate(action, new Api.Callback() {
            @Override
            public void onResponse(boolean success, String message) {
                doOnResponse(dialogFragment, success, message);
            }
        });
    }

    @UiThread(delay = 700)
    protected void doOnResponse(DialogFragmentLoading dialogFragment, boolean success, String message) {
        dialogFragment.dismiss();
        // The message is shown whatever the outcome; subclasses add the follow-up.
        toast.show(message);
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // The screen name is looked up from the appearance by its resource key.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_profile);
    }
}
