package nlogadapter

import nlogapi.NLogApi

/**
 * Hands the created API on to the repository's side.
 */
object NLogApiAdapter {
    fun adapt(api: NLogApi): NLogApi = api
}
