/*
 * Holds one user's identity fields and account flags in a data class. Only the two id fields
 * before the deprecated ones are mutable and non-null, and the two deprecated properties default
 * to false and null.
 */
package auth.user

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
    val isSameLoginEnv: Boolean,
    var effectiveId: String,
    var naverFullId: String,
    @Deprecated("This property is no longer supported.")
    val isNbpTerms: Boolean = false,
    @Deprecated("This property is no longer supported.")
    val me2DayId: String? = null,
)
