package app.logging3

import okhttp3.internal.platform.Platform

class PlatformLogger : MessageLogger {
    override fun log(message: String) {
        // Sends each message through OkHttp's platform log output.
        Platform.get().log(message)
    }
}
