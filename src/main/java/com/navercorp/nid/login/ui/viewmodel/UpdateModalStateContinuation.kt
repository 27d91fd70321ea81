package com.navercorp.nid.login.ui.viewmodel

internal suspend fun NidLoginInfoActivityViewModel.UpdateModalStateContinuation(userId: String) {
    val list = getSimpleLoginIdUseCase().getIdStatus(userId)
    // An empty status list returns early and leaves loadingState unchanged.
    if (list.isEmpty()) {
        return
    }

    getDeviceIdUseCase().execute(list)
    loadingState.value = true
}
