/*
 * An empty status for key returns before deviceIdUseCase runs and before loadingState turns true.
 */
package com.navercorp.nid.login.ui.viewmodel

internal suspend fun NidSelectSimpleIdActivityViewModel.pageLoadCoroutine(key: String) {
  val idStatus = simpleLoginIdUseCase(key).takeIf { !it.isEmpty } ?: return
  deviceIdUseCase(idStatus)
  loadingState.value = true
}
