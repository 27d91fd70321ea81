/*
 * Forwards an error to the confident-ID callback; a null callback means nothing happens.
 */
package com.navercorp.nid.login.network.repository

import nid.callback.NidCheckConfidentIdCallback

internal fun NidRepository.errorCallbackCoroutine(
    callBack: NidCheckConfidentIdCallback?,
    error: Throwable
) {
    callBack?.onExceptionOccurred2(error)
}
