/*
 * Collects confidence flags per id, "y" for ids listed in a successful check and "n" for ids
 * marked by hand, and saves the whole map through NidAccountManager after each check result.
 */
package nid.callback

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

open class NidCheckConfidentIdCallback : NidApiCallback() {
    /**
     * Entries persist across calls, so earlier flags are saved again unless overwritten.
     */
    private val confidentIds = HashMap<String, String>()

    companion object {
        const val TAG = "NidCheckConfidentIdCallback"
    }

    fun onCheckResult(result: CheckConfidentIdDto) {
        NidLog.d(TAG, "called onResult()")
        NidLog.d(TAG, "onResult() | result : $result")

        if(result.retMsg.equals("success", true)) {
            result.retData?.forEach {
                confidentIds[it] = "y"
            }
        }

        NidAccountManager.setHasConfidentId(NidAppContext.ctx, confidentIds)
    }

    fun markNotConfident(idList: List<String>) {
        idList.forEach { id ->
            confidentIds[id] = "n"
        }
    }
}
