// Stand-in for Firebase Performance's URL-connection wrapper (firebase-perf is not served by the
// registry). It measures nothing: the connection is handed back as it is, so requests run unchanged.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
