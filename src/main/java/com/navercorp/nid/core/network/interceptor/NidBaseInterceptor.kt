/*
 * A base class for interceptors that put their work in doIntercept. intercept runs it, rethrows an
 * IOException as is, and wraps any other Exception in an IOException with the same message and
 * cause, so callers only ever see IOException.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

@Keep
abstract class NidBaseInterceptor : Interceptor {

    @Throws(IOException::class)
    abstract fun doIntercept(chain: Interceptor.Chain): Response

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            doIntercept(chain)
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e.message, e)
        }
    }
}
