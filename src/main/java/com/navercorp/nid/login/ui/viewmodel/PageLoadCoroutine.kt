package com.navercorp.nid.login.ui.viewmodel

suspend fun NidSelectSimpleIdActivityViewModel.pageLoadCoroutine(key: String) {
  // An empty status ends the load and leaves loadingState unchanged.
  val idStatus = simpleLoginIdUseCase.getIdStatus(key).takeIf { it.isNotEmpty() } ?: return
  deviceIdUseCase.execute(idStatus)
  loadingState.value = true
}
