package com.navercorp.nid.utils

import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NLoginGlobalUIManager

/**
 * Whether a login started from here opens the simple-login screen: some account is kept and the
 * simple login is shown (NLoginGlobalUIManager.isShowSimpleLogin).
 */
fun Context.isStartSimpleLogin(): Boolean {
    val list = NidAccountManager.getAccountList()
    return list != null && list.isNotEmpty() && NLoginGlobalUIManager.isShowSimpleLogin(this)
}
