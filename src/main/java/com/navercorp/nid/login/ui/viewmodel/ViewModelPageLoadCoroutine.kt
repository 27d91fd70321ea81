/*
 * An empty loginUseCase status returns early, leaving idListUseCase and loadingState untouched.
 */
package com.navercorp.nid.login.ui.viewmodel

internal suspend fun SimpleLoginViewModel.viewModelPageLoadCoroutine(key: String) {
  val idStatus = loginUseCase(key).takeIf { !it.isEmpty } ?: return
  idListUseCase(idStatus)
  loadingState.value = true
}
