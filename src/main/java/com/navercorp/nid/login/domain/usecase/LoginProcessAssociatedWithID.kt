/*
 * Saves a user's confidential ID under their effective ID. When confidentialId is null, nothing is
 * written.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import auth.user.NidUserInfo

internal class LoginProcessAssociatedWithID(
    private val repository: NidLoginRepository,
) {

    operator fun invoke(userInfo: NidUserInfo) {
        userInfo.confidentialId?.let {
            repository.saveConfidentId(userInfo.effectiveId, it)
        }
    }
}
