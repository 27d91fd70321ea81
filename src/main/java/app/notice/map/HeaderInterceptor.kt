/*
 * Adds every non-null entry from a header map to each outgoing OkHttp request before passing it
 * on. An IOException propagates; any other failure is printed and the original request proceeds
 * without the extra headers.
 */
package app.notice.map

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(private val headerCreator: MapSupplier) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val original: Request = chain.request()
            val requestBuilder: Request.Builder = original.newBuilder()
            val headers = headerCreator.create()

            // addHeader appends, so a name already on the request ends up with both values.
            for (headerName in headers.keys) {
                val value: String? = headers.get(headerName)
                if (value != null) requestBuilder.addHeader(headerName, value)
            }

            val request: Request = requestBuilder.build()
            return chain.proceed(request)
        } catch (e: Exception) {
            if (e is IOException) throw e
            e.printStackTrace()
            return chain.proceed(chain.request())
        }
    }
}
