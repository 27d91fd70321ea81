/*
 * Tells an optional callback that an SNS login is starting, with an empty second argument.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

fun snsLoginStartNotifier(
  callback: NaverLoginConnectionCallBack?,
  type: LoginType,
) {
  callback?.onRequestStart(type, "")
}
