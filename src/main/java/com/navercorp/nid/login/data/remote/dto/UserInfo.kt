/*
 * Holds user profile fields from a login response as raw strings and turns them into NidUserInfo.
 * A flag field counts as true only when it equals the exact string yes. toLoginParams also derives
 * an effective id and a login id from the server id and the user's input, while toEmptyLoginParams
 * leaves both of them empty.
 */
package com.navercorp.nid.login.data.remote.dto

import auth.user.NidUserInfo
import com.navercorp.nid.account.NaverAccount
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "id") val id: String?,
    @Json(name = "id_no") val idNo: String?,
    @Json(name = "id_type") val idType: String?,
    @Json(name = "junior") val junior: String?,
    @Json(name = "nbpterms") val nbpTerms: String?,
    @Json(name = "private_sign") val privateSign: String?,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "adult") val adult: String?,
    @Json(name = "confidential_id") val confidentialId: String?,
    @Json(name = "realname") val realName: String?,
    @Json(name = "isgroup") val isGroup: String?,
    @Json(name = "same_login_env") val isSameLoginEnv: String?
) {
    fun toLoginParams(userInputId: String): NidUserInfo {
        var loginId = userInputId
        // Any other value gives false, including null, Yes or an empty string.
        val isJunior = this.junior == "yes"
        val hasAgreedToTerms = this.nbpTerms == "yes"
        val isAdult = this.adult == "yes"
        val isRealName = this.realName == "yes"
        val isSameLoginEnv = this.isSameLoginEnv == "yes"
        val id = this.id
        val idNo = this.idNo
        val idType = this.idType
        val privateSign = this.privateSign
        val birthday = this.birthday
        val confidentialId = this.confidentialId
        val isGroup = this.isGroup
        // A non-blank server id wins; otherwise the id is taken from the input through
        // NaverAccount.getRidOfNaverEmail.
        val fullId = when {
            !id.isNullOrBlank() -> id
            else -> NaverAccount.getRidOfNaverEmail(userInputId)
        }
        // Group ids are reduced with NaverAccount.getEffectiveIdFromFullId, and other ids pass
        // through unchanged.
        val effectiveId = when {
            NaverAccount.isGroupId(fullId) -> NaverAccount.getEffectiveIdFromFullId(fullId)
            else -> fullId
        }!!
        // Prefer the server's id unless the input is a group id; also use it when the input is empty
        id?.let {
            // Example: input abc with server id xyz12 gives loginId xyz12. A server id of ab,
            // which has only two characters, keeps abc, and a null id keeps the input as it is.
            if (!NaverAccount.isGroupId(userInputId) && it.length > 2) {
                loginId = it
            }
            if (loginId.isEmpty()) {
                loginId = it
            }
        }

        return NidUserInfo(id = id, idNo = idNo, idType = idType, isJunior = isJunior, privateSign = privateSign, birthday = birthday, isAdult = isAdult, confidentialId = confidentialId, isRealName = isRealName, isGroup = isGroup, isSameLoginEnv = isSameLoginEnv, effectiveId = effectiveId, naverFullId = loginId)
    }

    /**
     * Copies the same flags and fields without using any input, so effectiveId and naverFullId are
     * empty strings.
     */
    fun toEmptyLoginParams(): NidUserInfo {
        val isJunior = this.junior == "yes"
        val hasAgreedToTerms = this.nbpTerms == "yes"
        val isAdult = this.adult == "yes"
        val isRealName = this.realName == "yes"
        val isSameLoginEnv = this.isSameLoginEnv == "yes"

        return NidUserInfo(id = id, idNo = idNo, idType = idType, isJunior = isJunior, privateSign = privateSign, birthday = birthday, isAdult = isAdult, confidentialId = confidentialId, isRealName = isRealName, isGroup = isGroup, isSameLoginEnv = isSameLoginEnv, effectiveId = "", naverFullId = "")
    }
}
