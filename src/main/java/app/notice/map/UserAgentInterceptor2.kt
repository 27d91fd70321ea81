/*
 * Extends the User-Agent header of each outgoing request with a string built once from OS release,
 * device model, app id and version; non-IO failures are printed and the unmodified request is
 * sent.
 */
package app.notice.map

import android.os.Build
import androidx.annotation.VisibleForTesting
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor2(appId: String, appVersion: String) : Interceptor {
    private val userAgent: String = "nrcApps (Android OS " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + appId + " " + appVersion + ";1.1.28)"

    @VisibleForTesting
    fun getUserAgent(): String {
        return userAgent
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val original: Request = chain.request()
            var currentUserAgent = original.header("User-Agent")

            // An absent or empty header becomes just the built string; an existing "foo" becomes
            // "foo;" followed by it.
            currentUserAgent = if (currentUserAgent == null || currentUserAgent.isEmpty()) {
                userAgent
            } else {
                "$currentUserAgent;$userAgent"
            }

            // header() replaces any User-Agent value, so exactly one remains.
            val request: Request = original.newBuilder()
                .header("User-Agent", currentUserAgent)
                .method(original.method, original.body)
                .build()

            return chain.proceed(request)
        } catch (e: Exception) {
            if (e is IOException) throw e
            e.printStackTrace()
            return chain.proceed(chain.request())
        }
    }
}
