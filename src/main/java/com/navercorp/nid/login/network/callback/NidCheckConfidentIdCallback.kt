/*
 * Collects a yes/no flag per account id and saves the map through NidAccountManager; setIdList
 * seeds ids with "n" first, then onResult flips the ids the response returns to "y".
 */
package com.navercorp.nid.login.network.callback

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

open class NidCheckConfidentIdCallback : NidApiCallback() {
    private val confidentIdMap = HashMap<String, String>()

    /**
     * default : "n"
     */
    fun setIdList(idList: List<String>) {
        for (id in idList) {
            confidentIdMap[id] = "n"
        }
    }

    /**
     * Overloads the base onResult because the parameter type differs.
     */
    open fun onResult(result: CheckConfidentIdDto) {
        NidLog.d(TAG, "called onResult()")

        NidLog.d(TAG, "onResult() | result : $result")

        if ("success".equals(result.retMsg, ignoreCase = true)) {
            val retData = result.retData
            if (retData != null) {
                for (confidentId in retData) {
                    confidentIdMap[confidentId] = "y"
                }
            }
        }

        // Runs even on a non-success retMsg or null retData, saving every seeded id as "n".
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, confidentIdMap)
    }

    companion object {
        const val TAG = "NidCheckConfidentIdCallback"
    }
}
