/*
 * Holds a user's account profile as a data class, so equality and copy cover every field;
 * effectiveId and naverFullId are the only mutable, non-null strings.
 */
package com.navercorp.nid.login.domain.vo

data class NidUserInfo(
    val id: String?,
    val idNo: String?,
    val idType: String?,
    val isJunior: Boolean,
    val privateSign: String?,
    val birthday: String?,
    val isAdult: Boolean,
    val confidentialId: String?,
    val isRealName: Boolean,
    val isGroup: String?,
    var effectiveId: String,
    var naverFullId: String,
    @Deprecated("This property is no longer supported.")
    val isNbpTerms: Boolean = false,
    @Deprecated("This property is no longer supported.")
    val me2DayId: String? = null,
)
