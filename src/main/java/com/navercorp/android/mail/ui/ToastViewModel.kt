/*
 * Holds at most one toast at a time in a state flow that the UI reads. showToast cancels any
 * running display job, publishes the new message, waits for the duration, then clears it and calls
 * onDisappear. cancelToastIfMatches clears the toast only when the shown one has the given sn, and
 * also stops its job. cancelToast clears the state without stopping the job, so that job's later
 * clear and onDisappear still run.
 */
package com.navercorp.android.mail.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ToastViewModel @Inject constructor() : ViewModel() {
    companion object {
        const val toastCode = 10001
    }

    private var processToast: Job? = null

    private val _toast: MutableStateFlow<ToastMessage?> = MutableStateFlow(null)
    val toast: StateFlow<ToastMessage?> = _toast

    fun cancelToast() {
        MailLogger.debug("ToastViewModel", "cancelToast!!")
        _toast.update { null }
    }

    fun cancelToastIfMatches(sn: Int) {
        MailLogger.debug("ToastViewModel", "cancelToast!! $sn")

        toast.value?.let {
            if (it.sn == sn) {
                _toast.update { null }
                // Stopping the job during its delay also skips that toast's onDisappear.
                processToast?.cancel()
            }
        }
    }

    fun showToast(
        message: String,
        duration: Long = 3_000L,
        requiredExposureMessage: String? = null,
        confirmBtnMessage: String? = null,
        onConfirm: () -> Unit = {},
        sn: Int = 0,
        onDisappear: () -> Unit = {},
    ) {
        MailLogger.debug("ToastViewModel", "showToast!! $message")

        // Cancelling first makes a newer call replace the old timer, so a replaced toast's pending
        // onDisappear is not called.
        processToast?.cancel()
        processToast = viewModelScope.launch {
            _toast.update { ToastMessage(sn, message, confirmBtnMessage, requiredExposureMessage, onConfirm) }
            delay(duration)
            _toast.update { null }
            MailLogger.debug("ToastViewModel", "toastComplete!!")
            onDisappear()
        }
    }
}
