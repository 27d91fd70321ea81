/*
 * Tells an optional callback that a token login is starting, passing the otl along.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

fun tokenLoginStartNotifier(
  callback: NaverLoginConnectionCallBack?,
  type: LoginType,
  otl: String
) {
  callback?.onRequestStart(type, otl)
}
