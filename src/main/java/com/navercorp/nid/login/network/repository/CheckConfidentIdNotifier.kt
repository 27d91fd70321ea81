package com.navercorp.nid.login.network.repository

import callback.CheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import retrofit2.Response

/**
 * No callback is made when the body is null, which includes error responses.
 */
internal fun checkConfidentIdNotifier(response: Response<*>, checkConfidentIdCallback: CheckConfidentIdCallback?) {
    (response.body() as CheckConfidentIdDto?)?.let {
        checkConfidentIdCallback?.onCheckResult(it)
    }
}
