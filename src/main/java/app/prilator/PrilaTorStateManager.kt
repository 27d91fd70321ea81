/*
 * Holds the latest age approval status as a StateFlow and decides when to ask GooglePrilaTor for
 * it. It registers as a remote config listener when constructed, so each config change runs the
 * same gates as a direct requestPrilaTor call: the setting must be enabled and the installer must
 * equal GooglePrilaTor.INSTALLER. The checker is created on the first call that passes both gates
 * and is kept; its callback writes into the flow.
 */
package app.prilator

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import com.navercorp.android.mail.data.model.ApprovalStatus
import com.navercorp.android.mail.remote.RemoteSettings
import com.navercorp.android.mail.util.MailLogger
import device.info.getInstallerPackageName2
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class PrilaTorStateManager @Inject constructor(
    @ApplicationContext private val context: Context,
) : RemoteSettings.RemoteConfigListener {

    /**
     * Null means no status has arrived yet, or the checker reported a code other than pending,
     * denied or unknown.
     */
    private val _prilaTorStatus = MutableStateFlow<ApprovalStatus?>(null)
    val prilaTorStatus: StateFlow<ApprovalStatus?> = _prilaTorStatus.asStateFlow()
    private var prilaTor: PrilaTorChecker? = null
    /**
     * Read once at construction, so later installer changes are not seen.
     */
    private val installer = getInstallerPackageName2(context)

    init {
        RemoteSettings.addRemoteConfigChangedListener(this)
    }

    private fun isPrilaTorEnabled(): Boolean {
        return RemoteSettings.getPrilaTorSetting(context).isEnabled
    }

    private fun isInstalledFromPlayStore(): Boolean {
        return installer == GooglePrilaTor.INSTALLER
    }

    /**
     * Every config change re-runs the full gating in requestPrilaTor; the argument is ignored.
     */
    override fun onConfigChanged(changed: Boolean) {
        requestPrilaTor()
    }

    fun requestPrilaTor() {
        if (!isPrilaTorEnabled()) {
            MailLogger.debug(TAG, "Age Signal 비활성화 상태 - ${isPrilaTorEnabled()}")
            return
        }

        if (!isInstalledFromPlayStore()) {
            MailLogger.debug(TAG, "Google Age Signal 미지원 installer - $installer / 서버 환경 - RealServer")
            return
        }

        // Reused across calls; after reset it is null again, so the next request that passes the
        // gates builds a new one.
        if (prilaTor == null) {
            prilaTor = GooglePrilaTor(context) { status ->
                _prilaTorStatus.update { status }
            }
        }
        prilaTor?.checkPrilaTor()
    }

    /**
     * The config listener stays registered, so a later config change can request a status again.
     */
    fun reset() {
        _prilaTorStatus.value = null
        prilaTor = null
    }

    companion object {
        private const val TAG = "PrilaTorStateManager"
    }
}
