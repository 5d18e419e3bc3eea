/*
 * Keeps a customer's profile, addresses, favourites, orders, allergens, loyalty values and last
 * delivery or takeaway choice. The address methods keep currentSelectedAddressForDelivery in step
 * with the list. It becomes the address just added or updated, or the first one left after a
 * removal. The birthdate is held as two strings, birthday as yyyy-MM-dd and birthdateFormatted as
 * day/month/year. The date getters parse these and fall back to 01/01/1970. getAddresses and
 * getIdsFavorites create empty lists on first use, so callers can add to them right away.
 */
package com.elvotia.apper_street.models;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Customer {
    private int id;
    private String firstname;
    private List<Order> lastOrders;
    private List<Creation> creations;
    private List<Address> addresses;
    private String telephone;
    private String lastname;
    private List<AllergenCustomer> allergens;
    private boolean isFreeMeatActive;
    private String email;
    private String token;
    private boolean isMale;
    /**
     * Stored as yyyy-MM-dd with zero padding, as written by setBirthdate.
     */
    private String birthday;
    private boolean wasLastTypeSelectedTakeaway;
    /**
     * Day/month/year without padding; reading the date through getBirthdate or getBirthdateString
     * can replace it with 01/01/1970.
     */
    private String birthdateFormatted;
    private List<Integer> idsFavorites;
    private List<Notification> notifications;
    private String password;
    private boolean isConnectedWithFB;
    private boolean isConnectedWithTwitter;

    // last selected delivery address and takeaway establishment
    private Address currentSelectedAddressForDelivery;
    private Establishment currentSelectedEstablishmentForTakeaway;

    //Loyalty points fields
    private int loyalty_points;
    /**
     * Returned by getLoyaltyRule.
     */
    private int loyalty_euros_per_point = 0;
    private double loyalty_discount = 0;



    @Nullable
    public Address getCurrentSelectedAddressForDelivery() {
        return currentSelectedAddressForDelivery;
    }

    public void setCurrentSelectedAddressForDelivery(Address currentSelectedAddressForDelivery) {
        this.currentSelectedAddressForDelivery = currentSelectedAddressForDelivery;
    }

    public void clearCurrentSelectedAddress() {
        currentSelectedAddressForDelivery = null;
    }

    @Nullable
    public Establishment getCurrentSelectedEstablishmentForTakeaway() {
        return currentSelectedEstablishmentForTakeaway;
    }

    public void setCurrentSelectedEstablishmentForTakeaway(Establishment currentSelectedEstablishmentForTakeaway) {
        this.currentSelectedEstablishmentForTakeaway = currentSelectedEstablishmentForTakeaway;
    }

    public void typeSelectedTakeaway(boolean takeaway) {
        wasLastTypeSelectedTakeaway = takeaway;
    }


    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public List<Order> getLastOrders() {
        return lastOrders;
    }

    public List<Creation> getCreations() {
        return creations;
    }

    public void setCreations(List<Creation> creations) {
        this.creations = creations;
    }


    public List<Integer> getIdsFavorites() {
        if (idsFavorites == null) {
            idsFavorites = new ArrayList<>();
        }
        return idsFavorites;
    }

    public void setIdsFavorites(List<Integer> idsFavorites) {
        this.idsFavorites = idsFavorites;
    }

    public List<Address> getAddresses() {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }

    /**
     * The new address goes to the end of the list and becomes current; names are not checked for
     * duplicates.
     */
    public void addNewAddress(Address address) {
        // update current address by default
        currentSelectedAddressForDelivery = address;

        getAddresses().add(address);
    }

    /**
     * Matches by address name, not id, and removes only the first match. The first remaining
     * address then becomes current, or none when the list is empty.
     */
    public void removeAddress(Address addressToRemove) {
        int index = 0;
        for (Address address : getAddresses()) {
            if (address.getAddressName().equals(addressToRemove.getAddressName())) {
                // Removing inside the for-each loop works only because the loop breaks at once;
                // going on would throw ConcurrentModificationException.
                getAddresses().remove(index);
                break;
            }
            index++;
        }

        // update current address by default
        currentSelectedAddressForDelivery = getAddresses().isEmpty() ? null : getAddresses().get(0);
    }

    /**
     * Finds the slot by address name and reads the addresses field directly, so the list must
     * already exist. If no name matches, index ends at the list size and set throws
     * IndexOutOfBoundsException. For example, with names [Home, Work], updating Work replaces
     * index 1.
     */
    public void updateAddress(Address newAddress) {
        int index = 0;
        for (Address address : addresses) {
            if (address.getAddressName().equals(newAddress.getAddressName())) {
                break;
            }
            index++;
        }

        // update always current address by default
        currentSelectedAddressForDelivery = newAddress;
        addresses.set(index, newAddress);
    }

    public void updateAllergens(List<AllergenCustomer> allergens) {
        this.allergens = allergens;
    }

    public String getLastName() {
        return lastname;
    }

    public String getPhone() {
        return telephone;
    }

    public void setPhone(String phone) {
        this.telephone = phone;
    }

    public void setLastName(String lastName) {
        this.lastname = lastName;
    }

    public String getName() {
        return firstname;
    }

    public void setName(String name) {
        this.firstname = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Month is 1 to 12, as getBirthMonth gives back. Example: 5, 3, 1990 stores birthdateFormatted
     * "5/3/1990" and birthday "1990-03-05".
     */
    public void setBirthdate(int birthYear, int birthMonth, int birthDay) {
        birthdateFormatted = birthDay + "/" + birthMonth + "/" + birthYear;
        String day = birthDay + "";
        String month = birthMonth + "";
        if (birthDay < 10) {
            day = "0" + day;
        }
        if (birthMonth < 10) {
            month = "0" + month;
        }
        birthday = birthYear + "-" + month + "-" + day;
    }

    public boolean isFreeMeatActive() {
        return isFreeMeatActive;
    }

    public void setIsFreeMeatActive(boolean isFreeMeatActive) {
        this.isFreeMeatActive = isFreeMeatActive;
    }

    public String getBirthdateFormatted(Context context) {
        // Returns empty while birthdateFormatted is null, even if birthday holds a date. Otherwise
        // it formats getBirthdate in the device's medium date style.
        return birthdateFormatted == null ? "" : DateFormat.getMediumDateFormat(context).format(getBirthdate());
    }

    @Nullable
    private Date getBirthdate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date newBirthdateFormatted = null;

        if (birthdateFormatted == null && birthday == null) {
            // Storing the default means later calls take the last branch instead.
            birthdateFormatted = "01/01/1970";
            try {
                newBirthdateFormatted = dateFormat.parse(birthdateFormatted);
            } catch (ParseException e) {
                throw new RuntimeException(e.getMessage());
            }
        } else if (birthday != null) {
            // Replaces birthdateFormatted whenever birthday is present, so getBirthdateFormatted
            // stops returning empty.
            birthdateFormatted = "01/01/1970";
            String[] splitBirthDay = birthday.split("-");

            if (splitBirthDay != null && splitBirthDay.length == 3) {
                String day = splitBirthDay[2];
                String month = splitBirthDay[1];
                String year = splitBirthDay[0];

                String convertedBirthDay = day + "/" + month + "/" + year;
                try {
                    newBirthdateFormatted = dateFormat.parse(convertedBirthDay);
                } catch (ParseException e) {
                    throw new RuntimeException(e.getMessage());
                }
            } else {
                try {
                    newBirthdateFormatted = dateFormat.parse(birthdateFormatted);
                } catch (ParseException e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        } else {
            try {
                newBirthdateFormatted = dateFormat.parse(birthdateFormatted);
            } catch (ParseException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        return newBirthdateFormatted;
    }

    public String getBirthdateString() {
        // Returns yyyy-MM-dd, using the same three cases and the same 1970 fallback as
        // getBirthdate. A three-part birthday is parsed and formatted again with yyyy-MM-dd, so
        // "1990-03-05" comes back unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String newBirthdateFormatted = null;

        if (birthdateFormatted == null && birthday == null) {
            birthdateFormatted = "01/01/1970";
            try {
                Date date = dateFormat.parse(birthdateFormatted);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                newBirthdateFormatted = dateFormat.format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e.getMessage());
            }
        } else if (birthday != null) {
            // Overwrites birthdateFormatted, as getBirthdate does.
            birthdateFormatted = "01/01/1970";
            String[] splitBirthDay = birthday.split("-");

            if (splitBirthDay != null && splitBirthDay.length == 3) {
                try {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = dateFormat.parse(birthday);
                    newBirthdateFormatted = dateFormat.format(date);
                } catch (ParseException e) {
                    throw new RuntimeException(e.getMessage());
                }
            } else {
                try {
                    Date date = dateFormat.parse(birthdateFormatted);
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    newBirthdateFormatted = dateFormat.format(date);
                } catch (ParseException e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        } else {
            try {
                Date date = dateFormat.parse(birthdateFormatted);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                newBirthdateFormatted = dateFormat.format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        return newBirthdateFormatted;
    }

    public int getBirthYear() {
        // Built on getBirthdate, so it gives 1970 when no birthdate is known.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getBirthdate());
        return cal.get(Calendar.YEAR);
    }

    public int getBirthMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getBirthdate());
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching setBirthdate.
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getBirthDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getBirthdate());
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    public List<Notification> getNotifications() {
        return notifications;
    }

    public boolean wasLastTypeSelectedTakeaway() {
        return wasLastTypeSelectedTakeaway;
    }

    public boolean isConnectedWithFB() {
        return isConnectedWithFB;
    }

    public boolean isConnectedWithTwitter() {
        return isConnectedWithTwitter;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setIsMale(boolean male) {
        isMale = male;
    }

    public List<AllergenCustomer> getAllergens() {
        return allergens;
    }

    public int getLoyaltyPoints() {
        return loyalty_points;
    }

    /**
     * Gives loyalty_euros_per_point, 0 unless loaded.
     */
    public int getLoyaltyRule() {
        return loyalty_euros_per_point;
    }

    /**
     * Gives loyalty_discount, 0 unless loaded.
     */
    public double getLoyaltyPrice() {
        return loyalty_discount;
    }

}
