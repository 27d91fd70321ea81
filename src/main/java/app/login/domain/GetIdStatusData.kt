/*
 * Builds a status query for every account registered on the device and returns the repository's
 * answer. Each account id is paired with its token from NidAccountManager in an idList array,
 * which is sent with the device id as a JSON request body. With no accounts, an empty
 * NidIdStatusData is returned and the repository is never called.
 */
package app.login.domain

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.core.ext.toRequestBody
import auth.user.NidIdStatusData
import login.api.LoginApi
import org.json.JSONArray
import org.json.JSONObject

//리스트 형태로 가공해서 보냄
class GetIdStatusData(private val repository: LoginApi) {
    suspend operator fun invoke(deviceUUID : String): NidIdStatusData {
        val accountList = NidAccountManager.getAccountList()
        return if (accountList.isNullOrEmpty()) NidIdStatusData(mutableListOf())
        else {
            val idListArray = JSONArray()
            accountList.forEach { accountId ->
                val idObject = JSONObject().apply {
                    put("id", accountId)
                    put("token", NidAccountManager.getToken(accountId))
                }
                idListArray.put(idObject)
            }
            repository.getIdStatus(JSONObject().apply {
                put("idList", idListArray)
                put("device_id", deviceUUID)
            }.toRequestBody())
        }
    }
}
