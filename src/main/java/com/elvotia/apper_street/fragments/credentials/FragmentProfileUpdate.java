/*
 * Extends the profile form for a logged customer. initViews adds the social rows and loyalty
 * points, a birthday picker seeded with the stored date, the new-address row and the panel for
 * completing an address, then schedules the toolbar setup. The profile form sends UPDATE_ACCOUNT,
 * while the address panel edits the selected address and sends UPDATE_ADDRESSES.
 * isCompletingAddress tells the shared doOnResponse which of the two answered. The toolbar's right
 * button asks for the log-out and is hidden again in onPause.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.bind_views.views_group.BindToolBar;
import com.elvotia.apper_street.dialogs.CalendarDialog;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentStringsTwoLists;
import com.elvotia.apper_street.dialogs.DialogFragmentStringsTwoLists_;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.services.Establishments;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;
import com.elvotia.apper_street.utilities.ui.Validations;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.greenrobot.eventbus.EventBus;

/**
 * The logged customer's profile: the form, the delivery addresses, the password and the log-out.
 * When the cart sent the customer here, the address form to complete shows first.
 */
@EFragment
public class FragmentProfileUpdate extends FragmentProfile {

    @ViewById
    protected View vg_sing_in_facebook, vg_sing_in_twitter, vg_unfinished_address, vg_address, vg_done_unfinished_address,
            vg_change_password, vg_address_selector, bt_switch_layout, vg_add_new_address;
    @ViewById
    protected BindFormEditText et_address_unfinished, et_addressname_unfinished, et_phone_unfinished;
    @ViewById
    protected TextView tv_alias_address, loyalty_tv;

    @IntegerRes
    protected int text_profile, text_update, text_select_address_order, text_select_other_establishment_addresses,
            text_your_address, text_new_address, text_need_complete_address, text_user_logout, text_ask_logout;

    @Bean
    protected CustomToast customToast;
    @Bean
    protected Validations validations;
    @Bean
    protected Establishments establishmentService;

    /**
     * True when the selected address must be completed before the cart goes on.
     */
    private boolean goToShoppingCart;
    /**
     * Set only just before UPDATE_ADDRESSES is sent and cleared after every response, so answers
     * to profile updates skip the address steps.
     */
    private boolean isCompletingAddress;

    /**
     * Must be called before the view is created, because initViews reads the flag only once.
     */
    public void setGoToShoppingCart(boolean goToShoppingCart) {
        this.goToShoppingCart = goToShoppingCart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentUpdateProfile();
    }

    @Override
    protected void initViews() {
        // super runs first so customer and the form fields are set before they are used below.
        super.initViews();
        tv_create_update.setText(appearance.getTextById(text_update));
        // Facebook is asked of currentCustomer and Twitter of the customer object.
        vg_sing_in_facebook.setVisibility(currentCustomer.isConnectedWithFB() ? View.VISIBLE : View.GONE);
        vg_sing_in_twitter.setVisibility(customer.isConnectedWithTwitter() ? View.VISIBLE : View.GONE);
        // The points are hidden when there are zero or fewer.
        loyalty_tv.setVisibility(currentCustomer.getLoyaltyPoints() > 0 ? View.VISIBLE : View.GONE);
        loyalty_tv.setText(String.valueOf(currentCustomer.getLoyaltyPoints()));

        // A customer with no birthday gets today in the picker, not 1970.
        datePickerDialog = customer.getBirthdateFormatted(app).isEmpty() ? CalendarDialog.newInstance()
                : CalendarDialog.newInstance(customer.getBirthYear(), customer.getBirthMonth() - 1, customer.getBirthDay());

        vg_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressDialog(null);
            }
        });
        // The address panel opens by itself only when the cart sent the customer here.
        showUnfinishedAddress(goToShoppingCart);
        // The call returns at once, and the toolbar is set up 500 ms later.
        setUpToolBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the log-out button so the next screen does not keep it.
        app.getCurrentNavigationActivity().getToolbar().hideActionButtonRight();
    }

    /**
     * Runs a moment later, when the profile may have left the screen: only a shown profile sets
     * the toolbar.
     */
    @UiThread(delay = 500)
    protected void setUpToolBar() {
        if (!isResumed()) return;
        BindToolBar toolBar = app.getCurrentNavigationActivity().getToolbar();
        toolBar.setTitle(appearance.getTextById(text_profile));
        toolBar.setActionDrawableRight(appearance.getTemplate().getResourceToolbarLogout());
        toolBar.setOnClickActionButtonListenerRight(new BindToolBar.ButtonListener() {
            @Override
            public void onClick() {
                askLogout();
            }
        });
    }

    private void askLogout() {
        DialogFragmentDoubleChoice dialogFragment = new DialogFragmentDoubleChoice_();
        dialogFragment.setMessage(appearance.getTextById(text_ask_logout));
        dialogFragment.setTextPositiveButton(text_user_logout);
        dialogFragment.setCallback(new DialogFragmentDoubleChoice.Callback() {
            @Override
            public void onClickPositiveButton() {
                // The customer is logged out before the new host is built.
                currentCustomer.logOut();
                // A new host, built while logged out, shows the log-in.
                app.getCurrentNavigationActivity().goToMyAccount(new FragmentAccountHost_());
            }

            @Override
            public void onClickNegativeButton() {
            }
        });
        dialogFragment.show(getChildFragmentManager(), "logout");
    }

    /**
     * Shows the alias of the address selected for delivery, with its selector when the customer
     * has addresses and the new-address row otherwise.
     */
    @Override
    protected void refreshAddress() {
        String alias = currentCustomer.getAddressNameCurrentSelectedAddressForDelivery();
        // An empty alias shows the generic your-address text instead.
        tv_alias_address.setText(alias.isEmpty() ? appearance.getTextById(text_your_address) : alias);
        // The selector and the new-address row are shown one at a time, depending on whether the
        // customer has any address.
        vg_address_selector.setVisibility(currentCustomer.hasAddress() ? View.VISIBLE : View.GONE);
        vg_add_new_address.setVisibility(currentCustomer.hasAddress() ? View.GONE : View.VISIBLE);
        // The switch button appears only when an address is selected and it needs completing for
        // the current take-away or delivery mode.
        bt_switch_layout.setVisibility(currentCustomer.getCurrentSelectedAddressForDelivery() != null
                && currentCustomer.needToCompleteCurrentSelectedAddress(shoppingCart.isForTakeAway()) ? View.VISIBLE : View.GONE);
    }

    private void showUnfinishedAddress(boolean show) {
        vg_unfinished_address.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            Address address = currentCustomer.getCurrentSelectedAddressForDelivery();
            if (address != null) {
                et_address_unfinished.setText(address.getAddress());
                et_addressname_unfinished.setText(address.getAddressName());
                // An address without a phone is prefilled with the customer's phone.
                et_phone_unfinished.setText(address.getPhone().isEmpty() ? customer.getPhone() : address.getPhone());
                // Validators are cleared before the uniqueness check is added, so showing the
                // panel again does not stack them.
                et_addressname_unfinished.clearValidators();
                validations.addValidatorUniqueAddress(et_addressname_unfinished, address);
            }
            // The toast appears every time the panel opens, including through the switch button.
            customToast.show(text_need_complete_address);
        }
    }

    @Override
    protected ActionApi getAction() {
        return ActionApi.UPDATE_ACCOUNT;
    }

    @Override
    protected boolean isInputsRight() {
        // Only these five fields are checked; this form has no password.
        et_email.clearValidation();
        et_name.clearValidation();
        et_last_name.clearValidation();
        et_phone.clearValidation();
        et_birthday.clearValidation();

        boolean isRight = et_email.testValidity()
                && et_name.testValidity()
                && et_last_name.testValidity()
                && et_phone.testValidity()
                && et_birthday.testValidity();

        // On failure the button shakes and nothing is sent.
        if (!isRight) YoYo.with(Techniques.Shake).duration(500).playOn(vg_create_update);
        return isRight;
    }

    @Click
    protected void vg_create_update() {
        if (isInputsRight()) createOrUpdate();
    }

    @Click
    protected void bt_switch_layout() {
        // Toggles the panel, filling it again each time it opens.
        showUnfinishedAddress(vg_unfinished_address.getVisibility() != View.VISIBLE);
    }

    @Click
    protected void vg_back() {
        getActivity().onBackPressed();
    }

    /**
     * Completes the selected address, saves it in the customer's list and sends the addresses.
     */
    @Click
    protected void vg_done_unfinished_address() {
        et_address_unfinished.clearValidation();
        et_addressname_unfinished.clearValidation();
        et_phone_unfinished.clearValidation();
        Address address = currentCustomer.getCurrentSelectedAddressForDelivery();
        // A missing selected address is treated like an invalid field: the button shakes and
        // nothing is sent.
        if (address == null || !(et_address_unfinished.testValidity() && et_addressname_unfinished.testValidity()
                && et_phone_unfinished.testValidity())) {
            YoYo.with(Techniques.Shake).duration(500).playOn(vg_done_unfinished_address);
            return;
        }
        address.setAddress(et_address_unfinished.getText().toString());
        address.setAddressName(et_addressname_unfinished.getText().toString());
        address.setPhone(et_phone_unfinished.getText().toString());
        // The edited address goes into the listing and is marked as saved before the request, then
        // selected again for delivery.
        currentCustomer.addAddressToListing(address);
        address.setCachedStateAsSaveBeforeSendingServer(true);
        currentCustomer.setCurrentSelectedAddressForDelivery(address);
        system.hideKeyboard(et_address_unfinished);
        // The flag is set before send so the response knows it answers this address update.
        isCompletingAddress = true;
        send(ActionApi.UPDATE_ADDRESSES);
    }

    /**
     * Lists the addresses served by the shop of the order first, then the others, and a last
     * entry to add a new one.
     */
    @Click
    protected void bt_load_addresses() {
        // An id of 0 puts every named address in the first list, because no shop is selected.
        int idShop = shoppingCart.getIdForCurrentEstablishmentSelected();
        List<String> addresses = new ArrayList<>();
        List<String> otherAddresses = new ArrayList<>();
        for (Address address : currentCustomer.getAddresses()) {
            // Addresses without an alias are left out of both lists.
            if (address.getAddressName().isEmpty()) continue;
            if (idShop == 0 || address.getIdAssociatedEstablishment() == idShop)
                addresses.add(address.getAddressName());
            else
                otherAddresses.add(address.getAddressName());
        }
        final String textNewAddress = appearance.getTextById(text_new_address);
        // The new-address entry is always the last row of the first list. For example, with
        // aliases Home and Work it reads Home, Work and then the new-address label.
        addresses.add(textNewAddress);

        new DialogFragmentStringsTwoLists_()
                .bind(addresses, text_select_address_order, otherAddresses,
                        otherAddresses.isEmpty() ? 0 : text_select_other_establishment_addresses, 0)
                .setOnItemClickListener(new DialogFragmentStringsTwoLists.OnItemClickListener() {
                    @Override
                    public void onItemClick(String value) {
                        // The entry is recognised by its text, matching the new-address label.
                        if (value.equals(textNewAddress)) {
                            showAddressDialog(null);
                        } else {
                            // The alias picked is looked up again in the customer's addresses
                            // before it is selected.
                            currentCustomer.setCurrentSelectedAddressForDelivery(currentCustomer.getAddressByAddressName(value));
                            refreshAddress();
                        }
                    }
                })
                .show(getChildFragmentManager(), "addresses");
    }

    @Click
    protected void vg_address() {
        showAddressDialog(currentCustomer.getCurrentSelectedAddressForDelivery());
    }

    @Click
    protected void vg_change_password() {
        app.getCurrentNavigationActivity().addFragmentWithDelay(new FragmentChangePassword_(), true);
    }

    /**
     * Once the completed address is saved, the order goes to it as saved (with the id the server
     * gave it) and the cart opens again.
     */
    @UiThread(delay = 700)
    @Override
    protected void doOnResponse(DialogFragmentLoading dialogFragment, boolean success, String message) {
        // super dismisses the dialog and shows the message before the address steps below.
        super.doOnResponse(dialogFragment, success, message);
        if (success && isCompletingAddress) {
            currentCustomer.setCurrentSelectedAddressForDelivery(
                    currentCustomer.getAddressByAddressName(currentCustomer.getAddressNameCurrentSelectedAddressForDelivery()));
            // Clearing the flag keeps a later view creation from opening the panel again.
            goToShoppingCart = false;
            showUnfinishedAddress(false);
            refreshAddress();
            // The cart is expanded only after a successful address update.
            EventBus.getDefault().post(ShoppingCartActions.EXPAND);
        }
        // Cleared on failure too, so the next answer starts from a profile update.
        isCompletingAddress = false;
    }
}
