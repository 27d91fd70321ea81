package com.nhn.pwe.android.mail.core.common.front;

import android.widget.AutoCompleteTextView;

/**
 * The old screens' e-mail address check, done by the app's one validator
 * (com.navercorp.android.mail.ui.write.EmailAddressValidator).
 */
public class EmailAddressValidator implements AutoCompleteTextView.Validator {

    private final com.navercorp.android.mail.ui.write.EmailAddressValidator validator =
            new com.navercorp.android.mail.ui.write.EmailAddressValidator();

    /**
     * False for null.
     */
    @Override
    public boolean isValid(CharSequence address) {
        return address != null && validator.isValidEmail(address.toString());
    }

    /**
     * An address that is not valid is left as typed.
     */
    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return invalidText;
    }
}
