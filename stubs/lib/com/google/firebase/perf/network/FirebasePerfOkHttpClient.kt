/*
 * Stand-in for Firebase Performance's OkHttp wrapper (firebase-perf), which the registry does not
 * serve. Not the library: it runs the call as OkHttp does, without collecting traces.
 */
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
