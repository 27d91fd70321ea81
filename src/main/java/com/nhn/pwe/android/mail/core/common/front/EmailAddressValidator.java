package com.nhn.pwe.android.mail.core.common.front;

/**
 * The old screens' e-mail address check, done by the app's one validator
 * (com.navercorp.android.mail.ui.write.EmailAddressValidator).
 */
public class EmailAddressValidator {

    private final com.navercorp.android.mail.ui.write.EmailAddressValidator validator =
            new com.navercorp.android.mail.ui.write.EmailAddressValidator();

    /**
     * False for null.
     */
    public boolean isValid(String address) {
        return address != null && validator.isValidEmail(address);
    }
}
