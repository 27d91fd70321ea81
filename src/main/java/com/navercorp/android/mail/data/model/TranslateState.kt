/*
 * Sealed translation state: Idle is a singleton, Completed and Failed carry optional text, and
 * Translated requires non-null text.
 */
package com.navercorp.android.mail.data.model

sealed class TranslateState {
    object Idle : TranslateState()
    class Completed(val response: String? = null) : TranslateState()
    class Failed(val cause: String? = null) : TranslateState()
    class Translated(val translatedText: String) : TranslateState()
}
