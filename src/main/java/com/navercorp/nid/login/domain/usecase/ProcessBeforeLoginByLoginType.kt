package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.ui.broadcast.NidBroadcastSender

class ProcessBeforeLoginByLoginType(private val repository: NidLoginRepository) {

    operator fun invoke(id: String, loginType: LoginType, broadcastSender: NidBroadcastSender) {
        if (loginType.isSaveResult) {
            broadcastSender.messageLoginStart(id)
        }

        // The stored ID goes through getRidOfNaverEmail, so it can differ from the id sent in the
        // start broadcast.
        if (loginType.isSimpleLogin) {
            val ridString = NaverAccount.getRidOfNaverEmail(id)
            repository.saveLastTrySimpleId(ridString)
        }
    }
}
