package com.navercorp.nid.login.ui.viewmodel

suspend fun SimpleLoginViewModel.viewModelPageLoadCoroutine(key: String) {
  // An empty status ends the load and leaves loadingState unchanged.
  val idStatus = loginUseCase.getIdStatus(key).takeIf { it.isNotEmpty() } ?: return
  idListUseCase.execute(idStatus)
  loadingState.value = true
}
