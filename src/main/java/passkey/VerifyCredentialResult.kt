package passkey

/**
 * 패스키 인증 결과 검증 응답.
 */
data class VerifyCredentialResult(
    val result: String,
    val passkeyStatus: PasskeyStatus,
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String
) {
    /**
     * resultCode '-9' 는 에러 코드.
     */
    fun isResultCodeError(): Boolean = resultCode == -9

    /**
     * Reflects success only; resultCode and passkeyStatus are not considered.
     */
    val isSuccess: Boolean get() = success
}
