/*
 * Fetches a list for userId. Only a non-empty list reaches deviceIdUseCase and sets loadingState
 * to true.
 */
package com.navercorp.nid.login.ui.viewmodel

internal suspend fun NidLoginInfoActivityViewModel.UpdateModalStateContinuation(userId: String) {
    val list = simpleLoginIdUseCase(userId)
    if (list.isEmpty) {
        return
    }

    deviceIdUseCase(list)
    loadingState.value = true
}
