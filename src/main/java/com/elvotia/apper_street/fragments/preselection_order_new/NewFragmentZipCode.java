package com.elvotia.apper_street.fragments.preselection_order_new;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.DialogFragmentNoRestaurantsZipCode;
import com.elvotia.apper_street.dialogs.DialogFragmentNoRestaurantsZipCode_;
import com.elvotia.apper_street.dialogs.DialogFragmentStrings;
import com.elvotia.apper_street.dialogs.DialogFragmentStrings_;
import com.elvotia.apper_street.fragments.preselection_order.FragmentBasePreselectionOrder;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.services.Establishments;
import com.elvotia.apper_street.utilities.ui.DefaultTextWatcher;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

@EFragment
public class NewFragmentZipCode extends FragmentBasePreselectionOrder implements NewFragmentHostPreselectionOrder.Listener {
	@ViewById
	protected BindFormEditText et_zip_code;
	@ViewById
	protected View vg_zip_root, bt_load_addresses;
	@ViewById
	protected View vg_addresses;
	@ViewById
	protected TextView bt_switch_layout;
	@ViewById
	protected TextView tv_code_country;
	@ViewById
	protected View vg_zip_code;
	@ViewById
	protected TextView tv_alias_address;
	@ViewById
	protected TextView tv_title_info;
	@Bean
	protected NewPreselectionOrderBuilder newPreselectionOrderBuilder;
	@Bean
	protected com.elvotia.apper_street.utilities.System system;
	@IntegerRes
	protected int text_input_zip_code, text_only_takeaway_many_restaurants, text_only_takeaway_one_restaurant, text_eg, color_background_id,
			text_invalid_zip_code, text_load_address, text_new_address, text_select_address_order, text_select_where, text_your_address, text_my_addresses,
			text_select_country_order, text_select_zone_zip_code, text_other, text_select_address_or_type_zipcode, text_type_zipcode_or_go_to_your_addresses;
	@IntegerRes
	protected int text_conf_order;
	private String zipCodeSelected, zoneZipCodeSelected, countrySelected;
	/**
	 * isThisEditionMadeByUser tells the text watcher whether a change came from the user; it is
	 * cleared just before programmatic setText calls so that filling in the field does not wipe
	 * the preselection.
	 */
	private boolean isThisEditionMadeByUser = true, isAddressSelected;

	//region Fragment callbacks
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().newPreselectionOrderZipCodeFragment();
    }

	@AfterViews
	protected void initViews() {
		setEditTextListener();

		List<Establishment> establishmentsList = establishmentService.getAll();
		String zipCodeExample;
		// The hint uses the first establishment's zip code, falling back to the fixed example when
		// there are none.
		if (establishmentsList != null && !establishmentsList.isEmpty()) {
			zipCodeExample = establishmentsList.get(0).getZipCode();
		} else {
			zipCodeExample = "28001";
		}
		et_zip_code.getEditText().setHint(appearance.getTextById(text_eg) + " " + zipCodeExample);

		if (currentCustomer.hasAddress()) {
			bt_switch_layout.setVisibility(View.VISIBLE);
		} else {
			bt_switch_layout.setVisibility(View.GONE);
		}

		Address address = currentCustomer.getCurrentSelectedAddressForDelivery();
		// The addresses layout opens first only for a stored address with a positive id.
		boolean showAddresses = address != null && address.getId() > 0;
		switchLayouts(showAddresses);

		establishmentService.getCountriesForZipCodeIfSupported(currentCustomer.getZipCodeDependsOnTypeSelected());
	}

	@Override
	public void onPause() {
		super.onPause();

		// Focus moves to the root first so the edit text loses it before the keyboard is hidden.
		vg_zip_root.requestFocus();
		hideKeyboard();
	}
	//endregion

	//region Listener
	private void setEditTextListener() {
		// onTextChange of editText
		et_zip_code.addTextChangedListener(new DefaultTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// A programmatic change skips the reset. The flag is then re-armed, so it only
				// ever covers the single change that follows it being cleared.
				if (isThisEditionMadeByUser) {
					resetZipCode();
				}
				isThisEditionMadeByUser = true;
			}
		});
		et_zip_code.setEditTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                String enteredText = et_zip_code.getEditableText().toString().trim();

                // Check if we have to clear the entered text
				if (!TextUtils.isDigitsOnly(enteredText)) {
					et_zip_code.setText("");
				}
			}
		});
	}
	//endregion

	//region Callbacks
	/**
	 * Check if there are zones to show or we have to perform search with only a single zone
	 * @param zipCode Zip code
	 * @param zonesNames List of zones
	 * @return false if there are no zones or the only zone is empty or equal to the zip code, true otherwise
	 */
	private boolean areThereZones(String zipCode, List<String> zonesNames) {
		// For zip "28001", zones [] gives false, [""] gives false and ["28001"] gives false (case
		// ignored). ["Centro"] and ["A", "B"] both give true.
		boolean areThereZones = true;
		boolean isThereNoZone = zonesNames.isEmpty();
		boolean isThereOnlyOneZone = zonesNames.size() == 1;
		if (isThereNoZone) {
			areThereZones = false;
		} else if (isThereOnlyOneZone) {
			String singleZone = zonesNames.get(0);
			if (TextUtils.isEmpty(singleZone) || singleZone.equalsIgnoreCase(zipCode)) {
				areThereZones = false;
			}
		}
		return areThereZones;
	}

	/**
	 * This emits true only when establishments are found directly. Whenever a country or zone
	 * dialog is shown it emits false, and the dialog continues the flow by itself.
	 */
	protected Single<Boolean> bt_zip_code_check() {
        if (isAddressSelected) {
			// Address selected has to be checked over address
			Address address = newPreselectionOrderBuilder.getAddress();
			String zipCode = address.getZipCode();

			// Only different countries for the same zip code matters here
			List<String> countriesNamesForZipCode = establishmentService.getCountriesForZipCodeIfSupported(zipCode);
			// When a zip code maps to more than one country, the user must pick one before any
			// zone lookup.
			if (countriesNamesForZipCode.size() > 1) {
				// Show dialog to user to select one country
				showSelectCountryZipCode(zipCode);
				return Single.just(false);
			}

			// We have just one country or no countries (that is going to be added as a common one)
			String countryName;
			// With no country for the zip code, the device's country from system is used.
			if (countriesNamesForZipCode.isEmpty()) {
				// Some of them have no country so we can just add system's country
				countryName = system.getCountry();
			} else {
				countryName = countriesNamesForZipCode.get(0);
			}

			// Check if we have more than one zone; a single zone only counts if it is not empty and differs from the zip code
			List<String> zonesNames = establishmentService.getZonesForZipCodeAndCountryIfSupported(zipCode, countryName);
			// A saved address with a zone of its own is searched with it, without the list
			boolean areThereZones = TextUtils.isEmpty(address.getZoneZipCode()) && areThereZones(zipCode, zonesNames);
			if (areThereZones) {
				// Show dialog to select single zone
				showSelectZoneZipCode(zipCode, countryName, countriesNamesForZipCode.size() > 1);
				return Single.just(false);
			} else {
				// Retrieve zone if available otherwise set it to empty string
				String zoneZipCode;
				if (!TextUtils.isEmpty(address.getZoneZipCode())) {
					zoneZipCode = address.getZoneZipCode();
				} else if (zonesNames.isEmpty()) {
					zoneZipCode = "";
				} else {
					zoneZipCode = zonesNames.get(0);
				}

				// No multiple countries available
				return checkIfEstablishmentsAreAvailableForSelectedAddress(zipCode, zoneZipCode, countryName, countriesNamesForZipCode.size() > 1);
			}
		} else {
			// Address have not been selected so we have to work with zip code
			// Just remove address and keep working with zip code
			newPreselectionOrderBuilder.setAddress(null);

			// After a shop was found for a country or zone chosen from a list, the field shows
			// that choice: the kept zip code, zone and country make the address
			if (countrySelected != null) {
				Address address = new Address();
				address.setZipCode(zipCodeSelected);
				address.setZoneZipCode(zoneZipCodeSelected);
				address.setCountry(countrySelected);
				newPreselectionOrderBuilder.setAddress(address);
				return checkIfEstablishmentsAreAvailableForSelectedAddress(zipCodeSelected, zoneZipCodeSelected, countrySelected,
						establishmentService.getCountriesForZipCodeIfSupported(zipCodeSelected).size() > 1);
			}

			String zipCode = et_zip_code.getEditableText().toString().trim();
			// An empty zip code stops the step here with a toast.
			if (zipCode.isEmpty()) {
				customToast.show(text_invalid_zip_code);
				return Single.just(false);
			}

			// Hide keyboard
			hideKeyboard();

			resetZipCode();

			// Only different countries for the same zip code matters here
			List<String> countriesNamesForZipCode = establishmentService.getCountriesForZipCodeIfSupported(zipCode);
			if (countriesNamesForZipCode.size() > 1) {
				// Show dialog to user to select one country
				showSelectCountryZipCode(zipCode);
				return Single.just(false);
			}

			// We have just one country or no countries (that is going to be added as a common one)
			String countryName;
			if (countriesNamesForZipCode.isEmpty()) {
				// Some of them have no country so we can just add system's country
				countryName = system.getCountry();
			} else {
				countryName = countriesNamesForZipCode.get(0);
			}

			// Check if we have more than one zone; a single zone only counts if it is not empty and differs from the zip code
			List<String> zonesNames = establishmentService.getZonesForZipCodeAndCountryIfSupported(zipCode, countryName);
			boolean areThereZones = areThereZones(zipCode, zonesNames);
			if (areThereZones) {
				// Show dialog to select single zone
				showSelectZoneZipCode(zipCode, countryName, countriesNamesForZipCode.size() > 1);
				return Single.just(false);
			} else {
				// Retrieve zone if available otherwise set it to empty string
				String zoneZipCode;
				if (zonesNames.isEmpty()) {
					zoneZipCode = "";
				} else {
					zoneZipCode = zonesNames.get(0);
				}

				// Create address here since we don't have any
				Address address = new Address();
				address.setZipCode(zipCode);
				address.setZoneZipCode(zoneZipCode);
				address.setCountry(countryName);
				newPreselectionOrderBuilder.setAddress(address);

				// No multiple countries available
				return checkIfEstablishmentsAreAvailableForSelectedAddress(zipCode, zoneZipCode, countryName, countriesNamesForZipCode.size() > 1);
			}
		}
	}

	/**
	 * @param zipCode Zip code we're working with
	 */
	private void showSelectCountryZipCode(String zipCode) {
		// The dialog is only opened when this list has more than one entry, so hasSeveralCountries
		// is passed on as true.
		final List<String> countriesNamesForZipCode = establishmentService.getCountriesForZipCodeIfSupported(zipCode);
		DialogFragmentStrings dialogFragmentStrings = new DialogFragmentStrings_().bind(countriesNamesForZipCode, text_select_country_order, color_background_id);
		// The dialog cannot be dismissed without a choice, so the flow always continues.
		dialogFragmentStrings.setCancelable(false);
		dialogFragmentStrings.setOnItemClickListener(new DialogFragmentStrings.OnItemClickListener() {
			@Override
			public void onItemClick(String selected) {
				// A country was done, let's check if we need zone or directly go to establishments
				List<String> zonesNames = establishmentService.getZonesForZipCodeAndCountryIfSupported(zipCode, selected);
				boolean areThereZones = areThereZones(zipCode, zonesNames);
				if (areThereZones) {
					// Security check for more than one country
					showSelectZoneZipCode(zipCode, selected, countriesNamesForZipCode.size() > 1);
				} else {
					hideKeyboard();
					String zoneZipCode = zonesNames.isEmpty() ? "" : zonesNames.get(0);
					// The result is not observed. The callback itself shows the toast or updates
					// the views.
					checkIfEstablishmentsAreAvailableForSelectedAddress(zipCode, zoneZipCode, selected, countriesNamesForZipCode.size() > 1)
							.subscribeOn(AndroidSchedulers.mainThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe();
				}
			}
		});
		dialogFragmentStrings.show(getChildFragmentManager(), "ZipCodeTag");
	}

	/**
	 * @param zipCode Zip code we're working with
	 * @param countryName Country
	 * @param hasSeveralCountries Whether the country code has to be shown
	 */
	private void showSelectZoneZipCode(final String zipCode, final String countryName, final boolean hasSeveralCountries) {
		this.zipCodeSelected = zipCode;

		List<String> zonesNames = establishmentService.getZonesForZipCodeAndCountryIfSupported(zipCode, countryName);

		// Add other option at last position
		final String otherZone = appearance.getTextById(text_other);
		// The "other" entry goes last, after the zones from the service.
		zonesNames.add(otherZone);

		DialogFragmentStrings dialogFragmentStrings = new DialogFragmentStrings_().bind(zonesNames, text_select_zone_zip_code, color_background_id);
		dialogFragmentStrings.setCancelable(false);
		dialogFragmentStrings.setOnItemClickListener(new DialogFragmentStrings.OnItemClickListener() {
			@Override
			public void onItemClick(String selected) {
				// A zone was done, let's check establishments to show
				hideKeyboard();

				// The zone is stored before the branch, so choosing the "other" entry also becomes
				// the override for searches until the zip code is reset.
				zoneZipCodeSelected = selected;
				// The "other" entry is matched ignoring case, so a real zone with the same text
				// would be treated as "other".
				if (selected.equalsIgnoreCase(otherZone)) {
					// Notify that there are no restaurants here
					DialogFragmentNoRestaurantsZipCode dialogNoRestaurantsZipCode = new DialogFragmentNoRestaurantsZipCode_();
					dialogNoRestaurantsZipCode.show(getChildFragmentManager(), "tag");
				} else {
					checkIfEstablishmentsAreAvailableForSelectedAddress(zipCode, selected, countryName, hasSeveralCountries)
							.subscribeOn(AndroidSchedulers.mainThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe();
				}
			}
		});
		dialogFragmentStrings.show(getChildFragmentManager(), "ZoneZipCodeTag");
	}

	@Click
	protected void tv_alias_address() {
		bt_load_addresses();
	}

	@Click
	protected void bt_load_addresses() {
		// Open address dialog for user
		List<String> addressesNames = currentCustomer.getAddressesNames();

		// Add option new address to list
		final String textNewAddress = appearance.getTextById(text_new_address);
		// Choosing this entry, compared exactly, switches to the zip code layout instead of
		// searching.
		addressesNames.add(textNewAddress);

		DialogFragmentStrings dialogFragmentStrings = new DialogFragmentStrings_().bind(addressesNames, text_select_address_order, 0);
		dialogFragmentStrings.setOnItemClickListener(new DialogFragmentStrings.OnItemClickListener() {
			@Override
			public void onItemClick(String addressName) {
				if (addressName.equals(textNewAddress)) {
					bt_switch_layout();
				} else {
					// Hide keyboard
					hideKeyboard();

					// The reset runs before the new address is saved for delivery, so the restore
					// inside resetZipCode puts back the previous address, which is then
					// overwritten here.
					resetZipCode();

					// We must save for delivery to check if there are restaurants here
					// This is a continuity, we must keep working with selected address until correctly validated
					Address address = currentCustomer.getAddressByAddressName(addressName);
					currentCustomer.setCurrentSelectedAddressForDelivery(address);

					// Address selected
					isAddressSelected = true;

					// Set address to continue next step
					newPreselectionOrderBuilder.setAddress(address);

					// Only different countries for the same zip code matters here
					List<String> countriesNamesForZipCode = establishmentService.getCountriesForZipCodeIfSupported(address.getZipCode());

					// The saved address's own zone and country are searched. The country list only
					// decides whether the country label is shown.
					checkIfEstablishmentsAreAvailableForSelectedAddress(address.getZipCode(), address.getZoneZipCode(), address.getCountry(), countriesNamesForZipCode.size() > 1)
							.subscribeOn(AndroidSchedulers.mainThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe();
				}
			}
		});
		dialogFragmentStrings.show(getChildFragmentManager(), "ZipCodeTag");
	}

	@Click
	protected void bt_switch_layout() {
		isAddressSelected = false;
		newPreselectionOrderBuilder.setAddress(null);
		et_zip_code.setText("");
		// The view flips to whichever layout is hidden now. The setText above runs with the flag
		// set, so the watcher also resets the preselection.
		switchLayouts(vg_addresses.getVisibility() != View.VISIBLE);
	}

	private void switchLayouts(boolean showAddresses) {
		if (showAddresses) {
			vg_zip_code.setVisibility(View.GONE);
			vg_addresses.setVisibility(View.VISIBLE);

			bt_switch_layout.setText(appearance.getTextById(text_new_address));
			tv_title_info.setText((currentCustomer.isLogged())
					? appearance.getTextById(text_select_address_or_type_zipcode)
					: appearance.getTextById(text_type_zipcode_or_go_to_your_addresses));
			tv_alias_address.setText(appearance.getTextById(text_my_addresses));
		} else {
			vg_zip_code.setVisibility(View.VISIBLE);
			vg_addresses.setVisibility(View.GONE);

			bt_switch_layout.setText(appearance.getTextById(text_my_addresses));
			tv_title_info.setText((currentCustomer.isLogged())
					? appearance.getTextById(text_input_zip_code)
					: appearance.getTextById(text_type_zipcode_or_go_to_your_addresses));
		}
	}

	private void updateRelatedViewsZipCodeAddresses(String zipCode, String zone, String country, boolean hasSeveralCountries) {
		// The flag is cleared before setText so the watcher does not call resetZipCode and discard
		// the establishment just chosen.
		isThisEditionMadeByUser = false;
		// The field shows the zone when there is one and the zip code otherwise.
		et_zip_code.setText((!TextUtils.isEmpty(zone)) ? zone : zipCode);
		String title = currentCustomer.getAddressNameCurrentSelectedAddressForDelivery();
		tv_alias_address.setText(title);
		tv_code_country.setText(country);

		// Show country only if there are different countries for the same zip code
		tv_code_country.setVisibility(hasSeveralCountries && !TextUtils.isEmpty(country) ? View.VISIBLE : View.GONE);
		isThisEditionMadeByUser = true;
	}

	private void resetZipCode() {
		// Delete only preselected order
		isThisEditionMadeByUser = false;
		// The delivery address is read before clearPreselectionOrder and restored afterwards, so
		// only the rest of the preselection is dropped.
		Address address = currentCustomer.getCurrentSelectedAddressForDelivery();
		currentCustomer.clearPreselectionOrder();
		currentCustomer.setCurrentSelectedAddressForDelivery(address);
		tv_alias_address.setText("");
		tv_code_country.setText("");
		tv_code_country.setVisibility(View.GONE);
		zipCodeSelected = zoneZipCodeSelected = countrySelected = null;
	}
	//endregion

	//region Keyboard methods
	public void hideKeyboard() {
		system.hideKeyboard(et_zip_code.getEditText());
	}

	public void showKeyboard() {
		system.showKeyboard(et_zip_code.getEditText());
	}
	//endregion

	//region Criteria actions
	private Single<Boolean> checkIfEstablishmentsAreAvailableForSelectedAddress(final String zipCode, final String zone, final String country, final boolean hasSeveralCountries) {
		// Check selected zip code and zone before execute listener
		String selectedZipCode = (this.zipCodeSelected != null) ? this.zipCodeSelected : zipCode;
		String selectedZone = (this.zoneZipCodeSelected != null) ? this.zoneZipCodeSelected : zone;

		final String finalZipCode = selectedZipCode;
		final String finalZone = selectedZone;

		// The search only starts when the Single is subscribed. It emits false after showing a
		// toast when nothing is found, and otherwise emits true after storing the first
		// establishment.
		return Single.create(new Single.OnSubscribe<Boolean>() {
			@Override
			public void call(final SingleSubscriber<? super Boolean> subscriber) {
				// Look for establishments delivering to this zip code, zone and country
				establishmentService.getEstablishmentsDeliveryForZipCodeZoneAndCountry(
						finalZipCode,
						finalZone,
						country,
						new Establishments.Callback<List<Establishment>>() {
							@Override
							public void onComplete(List<Establishment> establishments) {
								// Check results
								if (establishments.isEmpty()) {
									// No establishments here
									customToast.show(NewFragmentZipCode.this.text_select_where);
									subscriber.onSuccess(false);
								} else {
									newPreselectionOrderBuilder.setEstablishment(establishments.get(0));
									// Kept for the next Continue, while the field shows this choice
									zipCodeSelected = finalZipCode;
									zoneZipCodeSelected = finalZone;
									countrySelected = country;
									updateRelatedViewsZipCodeAddresses(zipCode, zone, country, hasSeveralCountries);
									subscriber.onSuccess(true);
								}
							}
						}
				);
			}
		});
	}
	//endregion

	//region Step Fragment methods
	@Override
	public Single<Boolean> onNextStep() {
		return bt_zip_code_check();
	}
	//endregion
}
