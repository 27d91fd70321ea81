package com.navercorp.android.mail.ui.search

/**
 * What a custom text field shows: focused, or unfocused with or without text (the placeholder
 * shows only while unfocused and empty).
 */
enum class TextFieldFocusState {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty,
}
