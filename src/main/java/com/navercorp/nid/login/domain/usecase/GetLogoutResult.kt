/*
 * Builds the parameters for a logout, fixing svctype and version and adding statistics from the
 * optional reason. It then returns the repository's logout result for the given cookie.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty

internal class GetLogoutResult(private val repository: NidLoginRepository) {

    suspend operator fun invoke(
        cookie: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): NidLogoutResult? {
        val params: MutableMap<String, String?> = mutableMapOf(
            "svctype" to "131072",
        )
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["version"] = "2.7"

        return repository.logout(cookie, params)
    }
}
