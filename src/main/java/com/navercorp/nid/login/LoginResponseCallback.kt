/*
 * Adds nothing to ApiResponseCallback: onResult only forwards the result to the base
 * implementation, so behaviour is inherited.
 */
package com.navercorp.nid.login

import android.content.Context

import com.navercorp.nid.login.api.callback.ApiResponseCallback
import com.navercorp.nid.login.api.model.ResponseData

internal class LoginResponseCallback(context: Context?) : ApiResponseCallback(context) {

    override fun onResult(result: ResponseData) {
        super.onResult(result)
        // 데이터 처리 외에 추가로 할 일은 없다.
    }
}
