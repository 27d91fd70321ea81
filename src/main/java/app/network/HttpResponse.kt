/*
 * Wraps the outcome of sending an HttpRequest. It holds either the exception that stopped the send
 * (with status 0 and no body or headers) or the status, headers and text body the server returned.
 * isSuccess decides whether delivery counts as done: a recorded error gives false, and the status
 * rules accept 2xx, 400 and 413, so only other statuses count as failures. errorMessage describes
 * either case as text.
 */
package app.network

import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import java.net.HttpURLConnection

class HttpResponse {
    private val networkRequest: HttpRequest
    private val error: Exception?

    val statusCode: Int
    val body: String?
    val headerFields: Map<String, String>?

    companion object ResponseCompanion {
        private val TAG = HttpResponse::class.simpleName
    }

    constructor(networkRequest: HttpRequest, error: Exception) {
        this.networkRequest = networkRequest
        this.statusCode = 0
        this.body = null
        this.headerFields = null
        this.error = error
    }

    constructor(networkRequest: HttpRequest, statusCode: Int, headerFields: MutableMap<String, String>, body: String?) {
        this.networkRequest = networkRequest
        this.statusCode = statusCode
        this.body = body
        this.headerFields = headerFields
        this.error = null
    }

    fun isSuccess(): Boolean {
        if (error != null) {
            return false
        }

        return isAcceptableStatus()
    }

    private fun isAcceptableStatus(): Boolean {
        // Example: 204 and 413 both reach the final return true, while 503 takes the else branch,
        // is logged at debug level and returns false.
        when (statusCode) {
            in 200..299 -> {}
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                // 잘못 보낸것 이므로 재처리 하지 않습니다.
                NTrackerLog.warnIfEnabled(TAG, "bad request status received. some of event data may corrupted. do not resend.;" +
                        " statusCode = $statusCode")
            }
            413 -> {
                // 보낸 body 크기 문제 이므로 재처리 하지 않습니다.
                NTrackerLog.warnIfEnabled(TAG, "payload too large. ignore retry.; statusCode = $statusCode")
            }
            else -> {
                NTrackerLog.debugIfEnabled(TAG, "[HttpError] statusCode = " + statusCode + " responseMessage : " + body)
                return false
            }
        }

        return true
    }

    /**
     * Uses the exception text when one was recorded. Otherwise it builds, for example,
     * "[HttpError] statusCode = 500, responseBody : ...", leaving out the body part when there is
     * none; it produces this text even for a successful status.
     */
    val errorMessage: String
        get() {
            return if (error != null) {
                error.toString()
            } else {
                val builder = StringBuilder(128)
                builder.append("[HttpError] statusCode = " + statusCode)
                if (body != null) {
                    builder.append(", responseBody : " + body)
                }

                builder.toString()
            }
        }
}
