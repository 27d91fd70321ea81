/*
 * ViewModel for the login info screen. parseIntent picks up login_referrer, and
 * updateSimpleLoginIdList runs an update coroutine for a device ID while exposing a loading flag.
 * Each use case gets its own createLoginApi() call. The launch adds NidLoginInfoExceptionHandler
 * so that failures are logged. loadingState is reset in finally, so the flag clears on success,
 * failure or cancellation.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginServiceFactory
import kotlinx.coroutines.launch
import app.login.domain.GetIdStatusData
import app.login.domain.UpdateAccountStatus

internal class NidLoginInfoActivityViewModel : ViewModel() {
    internal val simpleLoginIdUseCase = GetIdStatusData(NidLoginServiceFactory.createLoginApi())
    internal val deviceIdUseCase =
        UpdateAccountStatus(NidLoginServiceFactory.createLoginApi())
    internal val loadingState = MutableLiveData(false)
    private val exceptionHandler = NidLoginInfoExceptionHandler()
    /**
     * Defaults to "login_info" unless the Intent carries login_referrer.
     */
    var loginReferrer: String = "login_info"
    val loading: LiveData<Boolean> get() = loadingState

    fun parseIntent(intent: Intent) {
        intent.getStringExtra("login_referrer")?.let { value ->
            loginReferrer = value
        }

        NidLog.d(
            TAG,
            """
                parseIntent()
                loginReferrer: $loginReferrer
            """.trimIndent(),
        )
    }

    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(context = exceptionHandler) {
            // Set before the work starts, so observers see loading for the whole call.
            loadingState.value = true

            try {
                UpdateModalStateContinuation(deviceId)
            } finally {
                loadingState.value = false
            }
        }
    }

    companion object {
        const val TAG = "NidLoginInfoActivityViewModel"
    }
}
