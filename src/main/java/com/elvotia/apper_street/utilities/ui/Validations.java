/*
 * Singleton that attaches validators to BindFormEditText form fields. Each add method registers an
 * anonymous BindFormEditText.Validator whose isValid checks the field text and whose
 * getErrorMessage supplies the text shown on failure. Error texts are fetched from Appearance by
 * integer id, using the two id fields read from resources.
 */
package com.elvotia.apper_street.utilities.ui;

import android.widget.EditText;

import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.CurrentCustomer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;

@EBean(scope = EBean.Scope.Singleton)
public class Validations
{
    @Bean
    protected Appearance appearance;
    @Bean
    protected CurrentCustomer currentCustomer;
    /**
     * These integer resource values serve as Appearance text ids, not as the texts themselves.
     */
    @IntegerRes
    protected int text_non_repeat_validation;
    @IntegerRes
    protected int text_max_characters_validation;

    /**
     * Añade validador de nombre de dirección único.
     */
    public void addValidatorUniqueAddress(BindFormEditText fieldToValidate, final Address currentAddress)
    {
        fieldToValidate.addValidator(new BindFormEditText.Validator() {
            @Override
            public boolean isValid(EditText editText) {
                // An address already created always passes. For a new one, the typed name fails if
                // currentCustomer already has an address with that name.
                if(!currentAddress.isAlreadyCreated())
                {
                    String name = editText.getText().toString();
                    return !currentCustomer.existsNameAddress(name);
                }
                return true;
            }

            @Override
            public String getErrorMessage() {
                return appearance.getTextById(text_non_repeat_validation);
            }
        });
    }

    /**
     * Añade validador de caracteres maximos permitidos.
     */
    public void addValidatorMaxLength(BindFormEditText fieldToValidate, final int maxCharacters)
    {
        fieldToValidate.addValidator(new BindFormEditText.Validator() {
            @Override
            public boolean isValid(EditText editText)
            {
                // The length counts chars, so a maxCharacters of 10 accepts 10 characters and
                // rejects 11; empty text always passes.
                return editText.getText().toString().length() <= maxCharacters;
            }

            @Override
            public String getErrorMessage() {
                // Each "__" in the looked-up text is replaced with the limit, so "max __" with 10
                // becomes "max 10".
                return appearance.getTextById(text_max_characters_validation).replace("__",
                        String.valueOf(maxCharacters));
            }
        });
    }

    /**
     * Añade validador para validar dos campos entre si.
     */
    public void addValidatorMatchFields(final BindFormEditText editTextToValidate,
                                        final BindFormEditText editTextToMatchWith, final String errorMsg)
    {
        editTextToValidate.addValidator(new BindFormEditText.Validator() {
            @Override
            public boolean isValid(EditText editText)
            {
                // The editText argument is ignored. Both fields are read from their own editable
                // text, so the check is an exact string comparison with case counted.
                return editTextToValidate.getEditableText().toString().equals(
                        editTextToMatchWith.getEditableText().toString());
            }

            @Override
            public String getErrorMessage() {
                return errorMsg;
            }
        });
    }
}
