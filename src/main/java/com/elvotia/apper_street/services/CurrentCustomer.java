/*
 * Holds the signed-in customer, or a temporary customer who has not signed in, and keeps the
 * shopping cart in step with the customer's delivery or takeaway choice. Almost every getter reads
 * through getCustomer(), which returns the cached customer when present and otherwise a lazily
 * created temporary one, so callers never see null. Choosing an address or establishment also sets
 * the takeaway or delivery mode and copies the choice into ShoppingCart. populate() and logOut()
 * are the entry and exit points of a session: they update the cache and the stored token, and
 * logOut() also broadcasts a LOGOUT event.
 */
package com.elvotia.apper_street.services;

import android.support.annotation.Nullable;

import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.AllergenCustomer;
import com.elvotia.apper_street.models.Creation;
import com.elvotia.apper_street.models.Customer;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.models.Notification;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.PopulableService;
import com.elvotia.apper_street.utilities.ApperApp;
import com.elvotia.apper_street.utilities.ui.UserActions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton, so every screen shares the same temporary customer and cart references.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CurrentCustomer implements PopulableService<Customer>
{
    @App
    ApperApp app;

    //Services
    @Bean protected Api api;
    @Bean protected GlobalCache cache;
    @Bean protected Establishments establishments;
    @Bean protected ShoppingCart shoppingCart;
    @Bean protected CustomToast customToast;
    @Bean protected Products products;

    //Local
    private Customer tempCustomer;

    public ShoppingCart getShoppingCart()
    {
        return shoppingCart;
    }

    public boolean isLogged()
    {
        // Signed in only when all three hold: a cached customer exists, it has a non-zero id, and
        // the stored token is not empty.
        return cache.getCustomer() != null && cache.getCustomer().getId() != 0 && !UserService.getToken(app.getBaseContext()).equals("");
    }

    public String getToken()
    {
        // Reads the cache directly rather than getCustomer(), so it needs a cached customer.
        return cache.getCustomer().getToken();
    }

    @Override
    public boolean populate(Customer customer)
    {
        // The cache's answer gates the rest: when it does not accept the customer, the cart is not
        // synced and no token is stored.
        boolean populate = cache.setCustomer(customer);
        if (populate)
            syncShoppingCart();
        // Log-in and sign-up answers carry the customer's token, which keeps the session.
        if (populate && customer.getToken() != null)
            UserService.setToken(app, customer.getToken());

        return populate;
    }

    public boolean existsNameCreation(String nameCreation)
    {
        return false;
    }

    public boolean hasMoreThanOneAddress()
    {
        // Expects the address list to be non-null, unlike existsNameAddress, which checks for
        // that.
        return getCustomer().getAddresses().size() > 1;
    }

    public boolean existsNameAddress(String nameAddress)
    {
        // Address names act as the key for addresses; addAddressToListing relies on this check to
        // choose between add and update.
        if (getCustomer().getAddresses() != null)
            for (Address address : getCustomer().getAddresses())
                if (address.getAddressName().equals(nameAddress))
                    return true;

        return false;
    }

    public void logOut ()
    {
        // The temporary customer is dropped as well, so selections made before signing in do not
        // survive a logout.
        tempCustomer = null;

        UserService.setToken(app, null);
        cache.removeCustomerFromLogout();
        // Posted last, so subscribers that react to LOGOUT already see the cleared token and
        // cache.
        EventBus.getDefault().post(UserActions.LOGOUT);
    }

    public boolean needToCompleteCurrentSelectedAddress (boolean isTakeAwayBasket)
    {
        // Takeaway orders never need address data.
        if (isTakeAwayBasket)
            return false;

        Address address = getCurrentSelectedAddressForDelivery();
        // Evaluates to false when the address exists and is either not available for delivery or
        // already complete; otherwise true. For example, no selected address gives true, and a
        // deliverable address with missing mandatory fields also gives true.
        return address != null && (address == null || !address.isAvailableDelivery() || address.hasCustomerCompletedMandatoryFields()) ? false : true;
    }

    public Customer getCustomer()
    {
        // Never returns null: the cached customer wins; otherwise the temporary one is created on
        // first use and reused after that.
        return cache.getCustomer() != null ? cache.getCustomer() : (tempCustomer != null ? tempCustomer : (tempCustomer = new Customer()));
    }

    public boolean isConnectedWithFB()
    {
        return getCustomer().isConnectedWithFB();
    }

    public int getId()
    {
        return getCustomer().getId();
    }

    public List<Creation> getCreations()
    {
        return getCustomer().getCreations();
    }

    public void setCreations (List<Creation> creations)
    {
        getCustomer().setCreations(creations);
    }

    public List<Integer> getIdsFavorites()
    {
        return getCustomer().getIdsFavorites();
    }

    public void setIdsFavorites (List<Integer> idsFavorites)
    {
        getCustomer().setIdsFavorites(idsFavorites);
    }

    public List<String> getAddressesAsStringArray ()
    {
        List<Address> addresses = getCustomer().getAddresses();
        // Keeps every name, including empty ones, in the same order as the addresses;
        // getAddressesNames is the variant that drops empty names.
        List<String> addressesNames = new ArrayList<>(addresses.size());

        for (Address address : addresses)
            addressesNames.add(address.getAddressName());

        return addressesNames;
    }

    public List<Address> getAddresses ()
    {
        return getCustomer().getAddresses();
    }

    public List<String> getAddressesNames ()
    {
        List<String> addressesNames = new ArrayList<>();
        // Addresses with an empty name are left out, so this list can be shorter than
        // getAddresses().
        for (Address address : getAddresses())
            if (!address.getAddressName().equals("") )
                addressesNames.add(address.getAddressName());

        return addressesNames;
    }

    public Address getAddressByAddressName (String addressName)
    {
        // Throws instead of returning null, so callers should pass a name taken from this
        // customer's own address list.
        for (Address address : getAddresses())
            if (address.getAddressName().equals(addressName))
                return address;

        throw new RuntimeException("getAddressByAddressName not address matches with name " + addressName);
    }

    public int getPositionCurrentAddressSelected()
    {
        int position = 0;

        List<Address> addresses = getCustomer().getAddresses();
        if (addresses != null)
            for (Address address : addresses)
            {
                // Matching is by address name, not by object identity, so a copy of the selected
                // address still matches.
                Address currentAddressDelivery = getCustomer().getCurrentSelectedAddressForDelivery();
                if (currentAddressDelivery != null && address.getAddressName().equals(currentAddressDelivery.getAddressName()))
                    return position;

                position ++;
            }

        // Falls back to 0 when nothing is selected or no name matches. For example, with addresses
        // [Home, Work] and Work selected, the result is 1; with none selected it is 0.
        return 0;
    }

    public String getLastName ()
    {
        return getCustomer().getLastName();
    }

    public String getName ()
    {
        return getCustomer().getName();
    }

    public String getEmail ()
    {
        return getCustomer().getEmail();
    }

    public @Nullable Address getCurrentSelectedAddressForDelivery()
    {
        // An address is returned as-is only when it already has an associated establishment.
        if (getCustomer().getCurrentSelectedAddressForDelivery() != null)
            if (getCustomer().getCurrentSelectedAddressForDelivery().getAssociatedEstablishment() != null)
                return getCustomer().getCurrentSelectedAddressForDelivery();
            else if (tempCustomer != null && tempCustomer.getCurrentSelectedAddressForDelivery() != null)
            {
                // Otherwise the temporary customer's choice, made before signing in, is copied
                // onto the current customer and returned.
                getCustomer().setCurrentSelectedAddressForDelivery(tempCustomer.getCurrentSelectedAddressForDelivery());
                return getCustomer().getCurrentSelectedAddressForDelivery();
            }

        // Falls back to the temporary customer's address when it has one, and otherwise to
        // whatever the current customer holds, possibly null. While nothing is cached,
        // getCustomer() is the temporary customer, so both sides name the same object.
        return tempCustomer != null && tempCustomer.getCurrentSelectedAddressForDelivery() != null ? tempCustomer.getCurrentSelectedAddressForDelivery(): getCustomer().getCurrentSelectedAddressForDelivery();
    }

    public String getAddressNameCurrentSelectedAddressForDelivery()
    {
        Address address = getCurrentSelectedAddressForDelivery();
        return address != null ? address.getAddressName() : "";
    }

    public @Nullable Establishment getCurrentSelectedEstablishmentForTakeaway()
    {
        return getCustomer().getCurrentSelectedEstablishmentForTakeaway();
    }

    public @Nullable Establishment getCurrentSelectedEstablishmentForDelivery()
    {
        Address address = getCurrentSelectedAddressForDelivery();
        return address != null ? address.getAssociatedEstablishment() : null;
    }

    public Address getDeepCopyCurrentSelectedAddress()
    {
        // Has a side effect: when nothing is selected, the first address, or a new empty Address
        // when the list is empty, becomes the selection before it is copied.
        if (getCustomer().getCurrentSelectedAddressForDelivery() == null)
        {
            Address address = getAddresses().isEmpty() ? new Address() : getAddresses().get(0);
            getCustomer().setCurrentSelectedAddressForDelivery(address);
        }

        // A deep copy lets a screen edit the address without touching the stored one until
        // addAddressToListing is called.
        return getCustomer().getCurrentSelectedAddressForDelivery().getDeepCopy();
    }

    public void addAddressToListing (Address address)
    {
        // The name decides: an unknown name adds a new address, and an existing name updates that
        // address.
        if (!existsNameAddress(address.getAddressName())) {
            getCustomer().addNewAddress(address);
        }
        else
        {
            getCustomer().updateAddress(address);
        }
    }

    public void removeAddress (Address address)
    {
        getCustomer().removeAddress(address);
    }

    public void setCurrentSelectedAddressForDelivery (Address currentSelectedAddress)
    {
        // Delivery mode is set only for a non-null address that accepts delivery; null or a
        // non-deliverable address switches to takeaway.
        if (currentSelectedAddress != null && currentSelectedAddress.isAvailableDelivery())
            typeSelectedTakeaway(false);
        else
            typeSelectedTakeaway(true);

        // A null address changes only the mode and leaves the current selections and cart as they
        // are.
        if (currentSelectedAddress != null)
        {
            shoppingCart.setAddressDelivery(currentSelectedAddress);
            getCustomer().setCurrentSelectedAddressForDelivery(currentSelectedAddress);
            // Choosing an address clears the takeaway establishment both on the customer and in
            // the cart, so only one kind of selection stays active.
            getCustomer().setCurrentSelectedEstablishmentForTakeaway(null);
            shoppingCart.setEstablishmentTakeAway(null);
        }
    }

    public void setCurrentSelectedEstablishmentForTakeaway (Establishment currentSelectedEstablishmentForTakeaway)
    {
        getCustomer().setCurrentSelectedEstablishmentForTakeaway(currentSelectedEstablishmentForTakeaway);
        shoppingCart.setEstablishmentTakeAway(currentSelectedEstablishmentForTakeaway);
        // Sets takeaway mode even when the establishment is null.
        typeSelectedTakeaway(true);
    }

    public void clearPreselectionOrder ()
    {
        // Runs in this order: the address is cleared first, then both setters run with null, which
        // leaves the mode on takeaway, and the cart is emptied last.
        getCustomer().clearCurrentSelectedAddress();
        setCurrentSelectedEstablishmentForTakeaway(null);
        setCurrentSelectedAddressForDelivery(null);
        shoppingCart.clear();
    }

    public void syncShoppingCart ()
    {
        // Pushes only the selection that matches the current mode into the cart; the other cart
        // field is not touched here.
        if (wasLastTypeSelectedTakeaway())
            shoppingCart.setEstablishmentTakeAway(getCurrentSelectedEstablishmentForTakeaway());
        else
            shoppingCart.setAddressDelivery(getCurrentSelectedAddressForDelivery());
    }

    public List<Notification> getNotifications ()
    {
        return getCustomer().getNotifications();
    }

    public String getBirthdateFormatted()
    {
        return getCustomer().getBirthdateFormatted(app);
    }

    public int getBirthYear()
    {
        return getCustomer().getBirthYear();
    }

    public int getBirthMonth()
    {
        return getCustomer().getBirthMonth();
    }

    public int getBirthDay()
    {
        return getCustomer().getBirthDay();
    }

    public boolean hasAddress()
    {
        return !getCustomer().getAddresses().isEmpty();
    }

    public boolean hasLastOrders()
    {
        return !getCustomer().getLastOrders().isEmpty();
    }

    public List<Order> getLastOrders()
    {
        return getCustomer().getLastOrders();
    }

    public boolean wasLastTypeSelectedTakeaway()
    {
        return getCustomer().wasLastTypeSelectedTakeaway();
    }

    public void typeSelectedTakeaway (boolean isLastTypeSelectedTakeaway)
    {
        getCustomer().typeSelectedTakeaway(isLastTypeSelectedTakeaway);
    }


    public String getZipCodeDependsOnTypeSelected ()
    {
        // In takeaway mode this gives the zip code stored when the establishment was chosen; in
        // delivery mode it gives the address's own zip code. Either way it is empty when nothing
        // is selected.
        return wasLastTypeSelectedTakeaway() ? (getCurrentSelectedEstablishmentForTakeaway() == null ? "" : getCurrentSelectedEstablishmentForTakeaway().getZipCodeSetWhenCustomerChoseThisForTakeaway()) :  (getCurrentSelectedAddressForDelivery() == null ? "" : getCurrentSelectedAddressForDelivery().getZipCode());
    }

    public String getCountryDependsOnTypeSelected ()
    {
        return wasLastTypeSelectedTakeaway() ? (getCurrentSelectedEstablishmentForTakeaway() == null ? "" : getCurrentSelectedEstablishmentForTakeaway().getCountry()) :  (getCurrentSelectedAddressForDelivery() == null ? "" : getCurrentSelectedAddressForDelivery().getCountry());
    }

    public String getZoneZipCodeDependsOnTypeSelected ()
    {
        // Ignores the mode and always reads the delivery address.
        return getCurrentSelectedAddressForDelivery() != null ?  getCurrentSelectedAddressForDelivery().getZoneZipCode() : "";
    }

    public boolean isThisProductFavorite (Product product)
    {
        for (int idProduct : getCustomer().getIdsFavorites())
            if (product.getId() == idProduct)
                return true;

        return false;
    }

    public void makeUnmakeFavorite (final Product product, final FavoriteListener favoriteListener)
    {
        // A loading dialog that cannot be cancelled blocks the UI until the response closes it.
        final DialogFragmentLoading dialogFragment = new DialogFragmentLoading_();
        dialogFragment.setCancelable(false);
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");

        final boolean isThisProductFavorite = isThisProductFavorite(product);
        // The local list is changed before the request is sent. Removal passes an Integer object
        // so List.remove(Object) deletes by value; an int would delete by index.
        if (isThisProductFavorite)
            getCustomer().getIdsFavorites().remove(new Integer(product.getId()));
        else
            getCustomer().getIdsFavorites().add(product.getId());

        api.profileCreateOrUpdate(ActionApi.UPDATE_FAVORITES, new Api.Callback()
        {
            @Override
            public void onResponse(boolean success, String error)
            {
                dialogFragment.dismiss();

                if (!success)
                {
                    customToast.show(error);
                    // Roll back the local change
                    if (!isThisProductFavorite)
                        getCustomer().getIdsFavorites().remove(new Integer(product.getId()));
                    else
                        getCustomer().getIdsFavorites().add(product.getId());
                }
                else
                    favoriteListener.onSuccess(!isThisProductFavorite);
            }
        });
    }

    public boolean isPreselectionOrderStillValid ()
    {
        // A preselection is valid only while the establishment chosen for the current mode, either
        // takeaway or the one tied to the delivery address, is still in the known establishments
        // list.
        if (wasLastTypeSelectedTakeaway())
        {
            Establishment currentSelectedEstablishmentForTakeaway = getCurrentSelectedEstablishmentForTakeaway();
            return currentSelectedEstablishmentForTakeaway != null ? establishments.existsEstablishment(currentSelectedEstablishmentForTakeaway) : false;
        }
        else
        {
            Establishment currentSelectedEstablishmentForDelivery = getCurrentSelectedEstablishmentForDelivery();
            return currentSelectedEstablishmentForDelivery != null ? establishments.existsEstablishment(currentSelectedEstablishmentForDelivery) : false;
        }
    }

    public boolean isFreeMeatActive()
    {
        return getCustomer().isFreeMeatActive();
    }

    public void setIsFreeMeatActive(boolean isFreeMeatActive)
    {
        getCustomer().setIsFreeMeatActive(isFreeMeatActive);
    }

    public boolean isMale()
    {
        return getCustomer().isMale();
    }

    public void setIsMale(boolean isMale)
    {
        getCustomer().setIsMale(isMale);
    }

    public List<Product> getFavoriteProducts()
    {
        List<Product> favoriteProducts = new ArrayList<>();

        for (Product product : products.getAll())
            if (isThisProductFavorite(product))
            {
                // With the free-meat flag on, only favorites that are free-meat products are
                // listed; otherwise every favorite is listed.
                if (isFreeMeatActive())
                {
                    if (product.isFreeMeat())
                        favoriteProducts.add(product);
                }
                else
                    favoriteProducts.add(product);
            }

        return favoriteProducts;
    }

    @UiThread
    public void downloadAllergensIcons ()
    {
        if (getCustomer() != null && getCustomer().getAllergens() != null)
        {
            for (AllergenCustomer allergen : getCustomer().getAllergens())
            {
                // fetch() only warms Picasso's cache, so both the normal and selected icons are
                // ready before allergen screens show them.
                Picasso.with(app).load(allergen.getImageURL()).fetch();
                Picasso.with(app).load(allergen.getImageURLSelected()).fetch();
            }
        }
    }

    public void updateAllergens(List<AllergenCustomer> allergenCustomers)
    {
        getCustomer().updateAllergens(allergenCustomers);
    }

    public int getLoyaltyPoints()
    {
        return getCustomer().getLoyaltyPoints();
    }

    public double getLoyaltyDiscount()
    {
        return getCustomer().getLoyaltyPrice();
    }

    public int getLoyaltyRule()
    {
        return getCustomer().getLoyaltyRule();
    }

    public interface FavoriteListener
    {
        /**
         * Receives the favorite state after a successful update.
         */
        void onSuccess (boolean favorite);
    }
}
