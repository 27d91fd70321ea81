/*
 * Sends a logout request through the repository with fixed svctype and version query values and
 * returns the resulting SessionInfo.
 */
package app.login.domain

import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import auth.user.SessionInfo
import login.api.LoginApi

class SendLoginStatistics(private val repository: LoginApi) {
    suspend operator fun invoke(requestReason: LoginRequestReasonForStatistics?): SessionInfo {
        val queryParameters = mutableMapOf<String, String>().apply {
            put("svctype", "131072")
            // The statistics entry goes through putIsNotNullOrEmpty; a null requestReason hands it
            // a null value.
            this.putIsNotNullOrEmpty("statistics", requestReason?.value)
            put("version", "2.7")
        }
        return repository.logout(queryParameters)
    }
}
