package com.navercorp.nid.login.network.repository

import callback.CheckConfidentIdCallback

/**
 * Does nothing when no callback is registered.
 */
internal fun connectionCompleteNotifier(nidApiCallback: CheckConfidentIdCallback?) {
    nidApiCallback?.onRequestStart2()
}
