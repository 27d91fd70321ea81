package com.navercorp.nid.login.api

/**
 * Why a login request is sent, reported with it as a statistics value.
 */
enum class LoginRequestReasonForStatistics(val value: String) {
    sso("sso"),
    sso_nocookie("sso_nocookie"),
    tokenAutoLogin("token_auto_login"),
    tokenRelogin("token_relogin"),
    tokenIssuedLogin("token_issued_login"),
    limitedAccount("limited_account"),
}
