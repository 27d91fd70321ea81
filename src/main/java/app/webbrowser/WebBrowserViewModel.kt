package app.webbrowser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserFeatureModule
import com.navercorp.nid.browser.data.repository.mapper.NidWebBrowserMapper
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.log.NidLog
import kotlinx.coroutines.launch

/**
 * The SDK web browser's login by a token that a web page hands over (after a join): the token is
 * exchanged for a login result, a successful one becomes the stored login, and the browser is told
 * that the login completed and whether it succeeded.
 */
class WebBrowserViewModel : ViewModel() {

    companion object {
        const val TAG = "WebBrowserViewModel"
    }

    private val repository: NidWebBrowserRepository by lazy {
        NidWebBrowserFeatureModule.provideNidWebBrowserRepository()
    }

    private val loginCompleted = MutableLiveData<Boolean>()

    private var loginSucceeded = false

    fun isLoginCompleted(): LiveData<Boolean> = loginCompleted

    fun isLoginSucceeded(): Boolean = loginSucceeded

    fun loginWithToken(loginToken: String) {
        viewModelScope.launch {
            val loginResult = runCatching {
                NidWebBrowserMapper.toLoginResult(repository.getLoginResult(loginToken))
            }.onFailure {
                NidLog.d(TAG, "loginWithToken() | failed : ${it.message}")
            }.getOrNull()

            loginResult?.processAfterLogin(NidAppContext.ctx, true, false, null, null)
            loginSucceeded = loginResult?.isLoginSuccess == true
            loginCompleted.value = true
        }
    }
}
