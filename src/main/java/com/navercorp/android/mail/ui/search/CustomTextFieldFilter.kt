package com.navercorp.android.mail.ui.search

/**
 * An input rule for CustomTextField.
 */
sealed class CustomTextFieldFilter {
    /**
     * At most limit characters.
     */
    data class Length(val limit: Int) : CustomTextFieldFilter()
}
