/*
 * Finishes logout bookkeeping on the result, then reports it to the callback, if any, with a null
 * first argument and the tag.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

suspend fun logoutResultNotifier(result: LoginResult, context: Context, clearToken: Boolean, tag: String?, callback: NaverLoginConnectionCallBack?) {
        result.processAfterLogout(context, true, clearToken, tag, null)
        callback?.onResult(null, tag, result)
    }
