/*
 * Casts the response body to CheckConfidentIdDto and passes it to onCheckResult; when the body or
 * the callback is null, nothing is called.
 */
package com.navercorp.nid.login.network.repository

import nid.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import retrofit2.Response

internal fun checkConfidentIdNotifier(response: Response<*>, checkConfidentIdCallback: NidCheckConfidentIdCallback?) {
    (response.body() as CheckConfidentIdDto?)?.let {
        checkConfidentIdCallback?.onCheckResult(it)
    }
}
