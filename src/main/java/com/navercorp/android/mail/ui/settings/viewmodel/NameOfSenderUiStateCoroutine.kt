/*
 * Builds the sender-name UI state, replacing each newline with a space in every listed sender's
 * name, through copy, and in the current name.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.FromName
import input.validation.NameOfSenderUiState

internal fun nameOfSenderUiStateCoroutine(
    senders: List<FromName>,
    name: String,
): NameOfSenderUiState =
    NameOfSenderUiState(
        nameOfSenderList = senders.map { sender -> sender.copy(name = sender.name.replace("\n", " ")) },
        nameOfSender = name.replace("\n", " "),
    )
