/*
 * Sends OkHttp logging-interceptor messages to OkHttp's own platform logger through
 * Platform.get().
 */
package app.logging3

import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor.Logger as MessageLogger

class PlatformLogger : MessageLogger {
    override fun log(message: String) {
        Platform.get().log(message)
    }
}
