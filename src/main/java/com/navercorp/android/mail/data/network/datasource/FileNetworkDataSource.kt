/*
 * Fetches a URL on Dispatchers.IO with the client from buildHmacClient, traced through Firebase
 * Performance, and returns the body as a stream or null.
 */
package com.navercorp.android.mail.data.network.datasource

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.navercorp.android.mail.data.network.ApiServiceFactory
import com.navercorp.android.mail.data.network.UserAgentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileNetworkDataSource @Inject constructor(
	private val mailHeader: UserAgentProvider,
	private val serviceFactory: ApiServiceFactory,
) {
	suspend fun getInputStream(url: String): InputStream? {
		return withContext(Dispatchers.IO) {
			var inputStream: InputStream? = null
			try {
				val request: Request = Request.Builder()
					.url(url)
					.build()
				val response: Response =
					FirebasePerfOkHttpClient.execute(serviceFactory.buildHmacClient().newCall(request))

				// The stream reads from the open connection, so the caller must close it; no
				// status check is made, so any body is returned.
				inputStream = response.body?.byteStream()
			} catch (e: Exception) {
				// Any exception is printed and swallowed, leaving null as the result.
				e.printStackTrace()
			}
			return@withContext inputStream
		}
	}
}
