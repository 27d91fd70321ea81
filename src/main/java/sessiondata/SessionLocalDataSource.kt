package sessiondata

import android.content.Context
import android.telephony.TelephonyManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.permission.NidPermissionManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.NidPreferenceManager

/**
 * The device's side of the trusted-environment check: the phone number (when the permission is
 * granted), each account's consent to the check, and whether the account was restored from its
 * BS token.
 */
class SessionLocalDataSource {

    fun getPhoneNumber(): String {
        val context = NidAppContext.ctx
        if (!NidPermissionManager.isGrantedPermission(context, NidPermissionManager.PERMISSION_PHONE_NUMBER)) {
            return ""
        }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return runCatching { telephony?.line1Number }.getOrNull().orEmpty()
    }

    fun getConsentStatus(id: String, idNo: String): Boolean = NidPreferenceManager.load(consentKey(id, idNo), false)

    fun setConsentStatus(id: String, idNo: String, value: String) {
        NidPreferenceManager.save(consentKey(id, idNo), value == "true")
    }

    fun isRestoredViaBSToken(): Boolean = NidLoginPreferenceManager.isSuccessRestoreAccount

    private fun consentKey(id: String, idNo: String): String = "URE_CONSENT_${id}_$idNo"
}
