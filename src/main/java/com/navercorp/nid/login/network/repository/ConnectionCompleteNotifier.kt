/*
 * Signals the request start through onRequestStart2, ignoring a null callback.
 */
package com.navercorp.nid.login.network.repository

import nid.callback.NidCheckConfidentIdCallback

internal fun connectionCompleteNotifier(nidApiCallback: NidCheckConfidentIdCallback?) {
    nidApiCallback?.onRequestStart2()
}
