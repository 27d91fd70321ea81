/*
 * Saves the user's confidentialId under effectiveId through the repository when it is present. A
 * null confidentialId leaves the stored data untouched.
 */
package app.login.domain

import com.navercorp.nid.log.NidLog
import auth.user.NidUserInfo
import login.api.LoginApi

class LoginProcessAssociatedWithId(private val repository: LoginApi) {
    companion object {
        private const val TAG = "LoginProcessAssociatedWithID"
    }

    operator fun invoke(userInfo: NidUserInfo) {
        NidLog.d(TAG, "invoke()")
        //++++++++++++++++++++++++++++
        // 여기서 id / pw 재할당을 하고 있음
        //++++++++++++++++++++++++++++
        userInfo.confidentialId?.let { pwValue ->
            repository.saveConfidentId(userInfo.effectiveId, pwValue)
        }
    }
}
