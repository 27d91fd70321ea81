/*
 * ViewModel for the simple-ID selection screen. updateSimpleLoginIdList runs a page-load coroutine
 * for a device ID and exposes a loading flag, which is set true when the coroutine starts and
 * reset in finally whatever the outcome. Failures reach NidSelectSimpleIdExceptionHandler, which
 * logs them. Each use case gets its own createLoginApi() call.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.login.NidLoginServiceFactory
import kotlinx.coroutines.launch
import app.login.domain.GetIdStatusData
import app.login.domain.UpdateAccountStatus

internal class NidSelectSimpleIdActivityViewModel : ViewModel() {
    internal val simpleLoginIdUseCase = GetIdStatusData(NidLoginServiceFactory.createLoginApi())
    internal val deviceIdUseCase =
        UpdateAccountStatus(NidLoginServiceFactory.createLoginApi())
    internal val loadingState = MutableLiveData(false)
    private val exceptionHandler = NidSelectSimpleIdExceptionHandler()
    /**
     * Read-only view of loadingState; true only while updateSimpleLoginIdList's coroutine is
     * running.
     */
    val loading: LiveData<Boolean> get() = loadingState

    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(context = exceptionHandler) {
            loadingState.value = true

            try {
                pageLoadCoroutine(deviceId)
            } finally {
                loadingState.value = false
            }
        }
    }

    companion object {
        const val TAG = "NidSelectSimpleIdActivityViewModel"
    }
}
