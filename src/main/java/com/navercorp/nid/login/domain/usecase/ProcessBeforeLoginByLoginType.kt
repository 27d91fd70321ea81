/*
 * Runs before a login attempt: it may send the start broadcast and, for simple logins, records the
 * attempted id.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import app.login.broadcast.LoginBroadcaster

class ProcessBeforeLoginByLoginType(private val repository: NidLoginRepository) {

    operator fun invoke(id: String, loginType: LoginType, broadcastSender: LoginBroadcaster) {
        if (loginType.isSaveResult) {
            broadcastSender.sendLoginStartBroadcast(id)
        }

        if (loginType.isSimpleLogin) {
            // What gets stored is the value NaverAccount.getRidOfNaverEmail derives from id, not
            // the raw id.
            val ridString = NaverAccount.getRidOfNaverEmail(id)
            repository.saveLastTrySimpleId(ridString)
        }
    }
}
