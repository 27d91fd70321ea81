/*
 * Announces the start of a login: result-saving login types broadcast it, and simple logins store
 * the id as the last attempted simple id.
 */
package app.login.domain

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.LoginType
import login.api.LoginApi

internal class NotifyLoginResult(
    private val repository: LoginApi,
) {
    fun notifyLoginResult(
        id: String,
        loginType: LoginType,
        broadcastSender: LoginBroadcaster,
    ) {
        if (loginType.isSaveResult()) {
            broadcastSender.sendLoginStartBroadcast(id)
        }
        if (loginType.isSimpleLogin()) {
            // The stored value is the id after NaverAccount.getRidOfNaverEmail, not the raw id.
            val tokenId = NaverAccount.getRidOfNaverEmail(id)
            repository.saveLastTrySimpleId(tokenId)
        }
    }
}
