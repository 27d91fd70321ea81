/*
 * Waits three seconds, then sets _isGuideFindIdModal to true.
 */
package com.navercorp.nid.login.ui.viewmodel

import kotlinx.coroutines.delay

internal suspend fun NidLoginModalViewModel.FindIdModalDelayContinuation() {
    delay(3000)
    _isGuideFindIdModal.value = true
}
