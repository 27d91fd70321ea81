package app.login.broadcast

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType

/**
 * Tells the app (inside its own package) that a login or logout started or finished; the app's
 * receivers read the login state from NidLoginManager when they hear it.
 */
class LoginBroadcaster(private val context: Context) {

    companion object {
        private const val TAG = "LoginBroadcaster"
        const val ACTION_LOGIN_STARTED = "com.nhn.android.nid.login.started"
        const val ACTION_LOGIN_FINISHED = "com.nhn.android.nid.login.finished"
        const val ACTION_LOGOUT_STARTED = "com.nhn.android.nid.logout.started"
        const val ACTION_LOGOUT_FINISHED = "com.nhn.android.nid.logout.finished"
    }

    private fun send(intent: Intent) {
        try {
            intent.setPackage(context.packageName)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
    }

    fun sendLoginStartBroadcast(tryId: String?) {
        send(Intent(ACTION_LOGIN_STARTED).putExtra("try_id", tryId))
    }

    fun sendLoginFinishBroadcast() {
        send(Intent(ACTION_LOGIN_FINISHED))
    }

    fun sendLogoutStartBroadcast(effectiveId: String?) {
        send(Intent(ACTION_LOGOUT_STARTED).putExtra("id", effectiveId))
    }

    fun sendLogoutFinishBroadcast() {
        send(Intent(ACTION_LOGOUT_FINISHED))
    }

    /** A login that keeps its result is announced as finished. */
    fun loginSuccess(loginType: LoginType = LoginType.NONE) {
        if (loginType == LoginType.NONE || loginType.isSaveResult) {
            sendLoginFinishBroadcast()
        }
    }

    /** A failed login is announced as finished too: the receivers find no logged-in account. */
    fun loginFail(loginType: LoginType = LoginType.NONE) {
        if (loginType == LoginType.NONE || loginType.isSaveResult) {
            sendLoginFinishBroadcast()
        }
    }

    fun toastError(title: String?, description: String?) {
        val text = listOfNotNull(title?.takeIf { it.isNotEmpty() }, description?.takeIf { it.isNotEmpty() })
            .joinToString("\n")
        if (text.isNotEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
