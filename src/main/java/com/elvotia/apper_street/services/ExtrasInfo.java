/*
 * Reads order extras and payment methods from GlobalCache and turns them into string lists and
 * list positions for selection in the interface. Position lookups return the index of the first
 * entry whose name or value matches. They return 0 when the selection is null or nothing matches,
 * so the first entry serves as the default and cannot be told apart from a real match at position
 * 0.
 */
package com.elvotia.apper_street.services;

import com.elvotia.apper_street.models.Order.ExtraInfo;
import com.elvotia.apper_street.models.PaymentOption;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ExtrasInfo {

    @Bean protected GlobalCache cache;

    /**
     * Never null: an absent list in the cache becomes a new empty list.
     */
    public List<ExtraInfo> getAll() {
        return (cache.getExtrasInfoOrder() != null) ? cache.getExtrasInfoOrder() : new ArrayList<ExtraInfo>();
    }

    public List<PaymentOption> getPaymentMethods() {
        return cache.getPaymentMethods();
    }

    /**
     * Payment method names in cache order; a null list from the cache gives an empty list.
     */
    public List<String> getPaymentMethodsAsString() {
        return getExtrasInfoAsString(cache.getPaymentMethods());
    }

    /**
     * Matches by name, not by object identity.
     */
    public int getPositionForPaymentMethod(PaymentOption selectedPaymentMethod) {
        return getPositionInExtrasInfoForExtraInfo(cache.getPaymentMethods(), selectedPaymentMethod);
    }

    public List<String> getOptionsForPaymentMethodAsString(PaymentOption paymentMethod) {
        return getOptionsForExtraInfoAsString(paymentMethod);
    }

    /**
     * Matches options by value. Example: options [a, b, c] with selection b give 1; selection z
     * gives 0.
     */
    public int getPositionForOptionPaymentMethod(ExtraInfo.Option selectedOptionPaymentMethod, List<ExtraInfo.Option> optionsPaymentMethod) {
        if (selectedOptionPaymentMethod != null) {
            int counter = 0;
            for (ExtraInfo.Option optionExtraInfo : optionsPaymentMethod) {
                if (optionExtraInfo.getValue().equals(selectedOptionPaymentMethod.getValue())) {
                    return counter;
                }
                counter++;
            }
        }
        return 0;
    }

    private List<String> getExtrasInfoAsString(List<PaymentOption> extrasInfo) {
        List<String> values = new ArrayList<>();
        if (extrasInfo != null) {
            for (PaymentOption extraInfo : extrasInfo) {
                values.add(extraInfo.getName());
            }
        }
        return values;
    }

    private int getPositionInExtrasInfoForExtraInfo(List<ExtraInfo> extrasInfo, ExtraInfo extraInfo) {
        if (extraInfo != null) {
            int counter = 0;
            for (ExtraInfo finder : extrasInfo) {
                if (finder.getName().equals(extraInfo.getName())) {
                    return counter;
                }
                counter++;
            }
        }
        return 0;
    }

    private int getPositionInExtrasInfoForExtraInfo(List<PaymentOption> extrasInfo, PaymentOption extraInfo) {
        if (extraInfo != null) {
            int counter = 0;
            for (PaymentOption finder : extrasInfo) {
                if (finder.getName().equals(extraInfo.getName())) {
                    return counter;
                }
                counter++;
            }
        }
        return 0;
    }

    /**
     * Option values in order; null options give an empty list.
     */
    public List<String> getOptionsForExtraInfoAsString(ExtraInfo extraInfo) {
        List<ExtraInfo.Option> options = extraInfo.getOptions();
        List<String> values = new ArrayList<>();
        if (options != null) {
            for (ExtraInfo.Option option : options) {
                values.add(option.getValue());
            }
        }
        return values;
    }

    /**
     * Copies the method's data strings into a new list, so changes to the result leave the
     * PaymentOption's own list untouched.
     */
    public List<String> getOptionsForExtraInfoAsString(PaymentOption extraInfo) {
        List<String> options = extraInfo.getData();
        List<String> values = new ArrayList<>();
        if (options != null) {
            for (String option : options) {
                values.add(option);
            }
        }
        return values;
    }
}
