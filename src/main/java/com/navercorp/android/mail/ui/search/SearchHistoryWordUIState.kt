/*
 * Pairs one search field with the word saved for it.
 */
package com.navercorp.android.mail.ui.search

data class SearchHistoryWordUIState constructor(
    val type: SearchField,
    val searchWord: String
)
