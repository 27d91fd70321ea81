package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.nid.login.NidLoginManager
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import app.account.AppPreferences

@Singleton
class EnvironmentRepository(private val appPreferences: AppPreferences) {

  private var _lastLoginStateValue: LoginState = LoginState.LoggedOut

  private val _lastLoginState = MutableStateFlow<LoginState>(LoginState.LoggedOut)

  private val _passwordEnabled = MutableStateFlow(appPreferences.isPasswordEnabled())

  private val _useTrash = MutableStateFlow(false)


  fun enablePassword(password: String): Boolean {
    // Returns false once enabled, so an existing stored hash is never replaced here.
    if (appPreferences.isPasswordEnabled()) {
      return false
    }
    appPreferences.setPasswordEnabled(true)
    val hashedPassword = hashPassword(password)
    appPreferences.setPasswordHash(hashedPassword)

    _passwordEnabled.value = true
    return true
  }

  fun checkLoginState(): Boolean {
    val isLoggedIn = NidLoginManager.isLoggedIn()

    // Only logged out is recorded; a logged-in result leaves the last state unchanged.
    if (!isLoggedIn) {
      _lastLoginStateValue = LoginState.LoggedOut
      _lastLoginState.value = _lastLoginStateValue
    }

    return isLoggedIn
  }

  // Always allowed while trash is off; otherwise only when the account's spam delete type is 1.
  fun isTrashAllowed(): Boolean {
    if (_useTrash.value) {
      // An empty value counts as missing.
      val spamDeleteType = appPreferences.getAccountData()?.spamDeleteType?.takeIf { it.isNotEmpty() }
      if (spamDeleteType != null) {
        // A non-numeric spam delete type is swallowed and ends in the false below, like a missing
        // one.
        try {
          if (spamDeleteType.toInt() == 1) {
            return true
          }
        } catch (e: Exception) {
        }
      }
      return false
    }
    return true
  }

  companion object {
    // Native method; its name is bound by JNI.
    @JvmStatic
    external fun f(): CharArray
  }

}
