/*
 * Refreshes the simple-login id list for a device. updateSimpleLoginIdList fetches status data
 * with loginUseCase, hands it to idListUseCase and then sets loadingState to true.
 * getLoadingStateLiveData exposes that state read-only. Both use cases are built on login APIs
 * created by NidLoginServiceFactory.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.domain.GetIdStatusData
import app.login.domain.UpdateAccountStatus
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.login.NidLoginServiceFactory
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class SimpleLoginViewModel : ViewModel() {

    internal val loginUseCase = GetIdStatusData(NidLoginServiceFactory.createLoginApi())
    internal val idListUseCase = UpdateAccountStatus(NidLoginServiceFactory.createLoginApi())
    internal val loadingState = MutableLiveData(false)

    /**
     * Any exception thrown in the launched coroutine is logged to NidNelo under TAG instead of
     * propagating, and loadingState is then left unchanged.
     */
    private val exceptionHandler =
        object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                NidNelo.error(TAG, exception)
            }
        }

    companion object {
        const val TAG = "NidSimpleLoginActivityViewModel"
    }


    fun getLoadingStateLiveData(): LiveData<Boolean> {
        return loadingState
    }

    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(context = exceptionHandler) {
            val idList = loginUseCase(deviceId)
            // An empty result ends the coroutine early, so idListUseCase is not called and
            // loadingState keeps its previous value.
            if (idList.isEmpty) {
                return@launch
            }

            idListUseCase(idList)
            loadingState.value = true
        }
    }

}
