/*
 * Describes one payment method: its id, display name, a code, an optional list of data entries and
 * provider flags. When data is present, one of its entries is the chosen option, and with no data
 * the code stands in for it. getSelectedOption fills in a default lazily, and the position helper
 * maps a chosen entry back to its index in a list of entries.
 */
package com.elvotia.apper_street.models;

import java.util.ArrayList;
import java.util.List;

public class PaymentOption extends Ephemeral {

    private int id;
    private String name;
    private String code; //identifier of each payment
    private ArrayList<String> data;

    private boolean isPayPal;
    private boolean isOnlinePayment;

    private boolean isStripe, isRealex;
    private String selectedOption;

    /**
     * Never returns null: an unset name comes back as an empty string.
     */
    public String getNameAssociatedOptions() {
        String optionName = "";
        if (name != null)
            optionName = name;

        return optionName;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * An explicit choice wins. With no data the code is returned and nothing is stored. Otherwise
     * the first data entry becomes the choice, so data ["A", "B"] yields "A".
     */
    public String getSelectedOption() {
        if (selectedOption != null) {
            return selectedOption;
        } else {
            if (getData() == null)  //it has no data, only a code
                return getCode();
            else {
                // The first entry is cached in selectedOption, so later calls keep returning it.
                // With an empty list nothing is cached and the result is null.
                if (!getData().isEmpty())
                    selectedOption = getData().get(0);
                return selectedOption;
            }
        }
    }

    /**
     * @return the data entries of the given option as plain strings
     */
    public List<String> getOptionsForExtraInfoAsString(PaymentOption paymentOption ) {
        // Reads the argument's data, not this object's. The result is a new list, empty when that
        // data is null.
        List<String> options = paymentOption.getData();

        List<String> onlyValues = new ArrayList<>();
        if (options != null) {
            for (String option : options)
                onlyValues.add(option);
        }
        return onlyValues;
    }

    /**
     * @return the position of the option in the list, or 0 when it is not found
     */
    public int getPositionForOptionPaymentMethod (String optionSelected, List<String> optionsForExtraInfo) {
        int counterPosition = 0;
        // A null selection also gives 0, the same as a match at the first position. A non-null
        // selection needs a non-null list to loop over.
        if (optionSelected != null) {
            for (String option : optionsForExtraInfo) {
                if (option.equals(optionSelected))
                    return counterPosition;
                counterPosition++;
            }
            return 0;
        }
        return counterPosition;
    }

    public boolean isPayPal() {
        return isPayPal;
    }

    public boolean isOnlinePayment() {
        return isOnlinePayment;
    }

    public boolean isRealex() { return isRealex; }

    public boolean isStripe() {
        // The code "stripe" forces true whatever the flag holds. The code must be non-null here.
        return code.equals("stripe") ? true : isStripe;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public boolean hasOptions() {
        return getData() != null && !getData().isEmpty();
    }
}
