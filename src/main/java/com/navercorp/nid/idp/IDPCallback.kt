package com.navercorp.nid.idp

/**
 * The end of a social login: the provider's token, the user's key with the provider and the ID
 * token, or an error code (-1 login error, 0 login failed, 700 provider message, 701 cancelled).
 */
interface IDPCallback {
    fun onSuccess(idpType: IDPType, token: String?, identifyKey: String?, idToken: String?)

    fun onFailure(errorCode: Int, msg: String?)
}
