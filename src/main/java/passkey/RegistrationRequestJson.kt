package passkey

/**
 * 패스키 인증 options 응답.
 */
data class RegistrationRequestJson(
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val username: String,
    val requestId: String,
    val publicKeyCredentialRequestOptions: PasskeyCreationOptions
) {
    /**
     * WebAuthn API 에 그대로 전달할 수 있는 JSON 표현을 돌려준다.
     */
    fun getOptionsJson(): String = publicKeyCredentialRequestOptions.toJson()

    /**
     * resultCode '-9' 는 에러 코드.
     */
    fun isResultCodeError(): Boolean = resultCode == -9

    /**
     * Reflects success only; a resultCode of -9 is not considered here.
     */
    val isSuccess: Boolean get() = success
    /**
     * Only username is masked; requestId and the nested options still print in full.
     */
    override fun toString(): String {
        // username 은 PII이므로 로그에 평문 노출하지 않는다.
        return "RegistrationRequestJson(status='$status', success=$success, resultCode=$resultCode, " +
            "resultMessage='$resultMessage', username='***', requestId='$requestId', " +
            "publicKeyCredentialRequestOptions=$publicKeyCredentialRequestOptions)"
    }
}
