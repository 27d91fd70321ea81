/*
 * Bridges passkey registration and sign-in requests from a web page to the device. Each entry
 * point parses a JSON string for a token_help value. It then launches a coroutine on the main
 * dispatcher that chains use cases sharing one CredentialApi: fetch a server challenge, turn it
 * into a platform request, run the credential operation with the given Context, and send the
 * result back to the server. A success outcome is stored through
 * ManagePasskeySuccessRecordUseCase. Registration also reports a result code to a page callback,
 * while sign-in only logs.
 */
package com.navercorp.nid.login.passkey.domain.js

import android.content.Context
import app.credential2.CredentialApi
import app.translation.CreatePasskeyCredentialUseCase
import app.translation.EnrollPasskeyCredentialUseCase
import app.translation.FetchAuthenticationRequestUseCase
import app.translation.FetchRegistrationRequestUseCase
import app.translation.GetPasskeyCredentialUseCase
import app.translation.GetPublicKeyCredentialOptionsUseCase
import app.translation.GetPublicKeyCredentialRequestUseCase
import app.translation.ManagePasskeySuccessRecordUseCase
import app.translation.VerifyCredentialUseCase
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.login.NidLoginServiceFactory
import com.navercorp.nid.utils.NidJSONObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

object PasskeyJs {
    const val TAG = "PasskeyJs"

    /**
     * The use-case fields below read credentialApi while the object initializes, so this factory
     * call runs on the first access to PasskeyJs.
     */
    private val credentialApi: CredentialApi by lazy {
        NidLoginServiceFactory.createCredentialApi()
    }
    private val challengeClient: FetchRegistrationRequestUseCase =
        FetchRegistrationRequestUseCase(credentialApi)
    private val requestMapper: GetPublicKeyCredentialRequestUseCase =
        GetPublicKeyCredentialRequestUseCase(credentialApi)
    private val createCredentialClient: CreatePasskeyCredentialUseCase =
        CreatePasskeyCredentialUseCase(credentialApi)
    private val enrollClient: EnrollPasskeyCredentialUseCase =
        EnrollPasskeyCredentialUseCase(credentialApi)

    private val authChallengeClient: FetchAuthenticationRequestUseCase =
        FetchAuthenticationRequestUseCase(credentialApi)
    private val optionMapper: GetPublicKeyCredentialOptionsUseCase =
        GetPublicKeyCredentialOptionsUseCase(credentialApi)
    private val credentialClient: GetPasskeyCredentialUseCase =
        GetPasskeyCredentialUseCase(credentialApi)
    private val verifyClient: VerifyCredentialUseCase =
        VerifyCredentialUseCase(credentialApi)
    private val loginStateStore: ManagePasskeySuccessRecordUseCase =
        ManagePasskeySuccessRecordUseCase(credentialApi)

    /**
     * Expects JSON with non-empty callbackFunc and token_help values; if either is missing or
     * empty, the method returns without invoking callback.
     */
    fun registerPasskeyCredential(
        context: Context,
        json: String?,
        callback: (String) -> Unit,
    ) {
        NidNelo.info(
            TAG,
            """
            registerPasskeyCredential()
            json: $json
        """.trimIndent(),
        )

        val nidJsonObject = NidJSONObject(json)

        val callbackFunc =
            nidJsonObject.getStringOrNull("callbackFunc")
                ?: return
        if (callbackFunc.isEmpty()) return
        val tokenHelp =
            nidJsonObject.getStringOrNull("token_help")
                ?: return
        if (tokenHelp.isEmpty()) return

        // Any exception in the launched chain lands here and is reported to the page as resultCode
        // -2, so the page gets an answer on failure as well.
        val handler =
            CoroutineExceptionHandler { _, throwable ->
                NidNelo.error(TAG, "registerPasskeyCredential()", throwable)
                val throwableJsonObject = JSONObject()
                throwableJsonObject
                    .put(
                        "resultCode",
                        -2,
                    )
                val escapedJson = throwableJsonObject.toString()
                // For a callbackFunc of onDone, this yields javascript:onDone({"resultCode":-2});
                val finalCallbackFunc = "javascript:$callbackFunc($escapedJson);"
                callback(finalCallbackFunc)
            }
        // Each call builds a fresh scope on Dispatchers.Main with the handler attached, so
        // uncaught failures go to that handler.
        val scope = CoroutineScope(Dispatchers.Main + handler)
        scope.launch {
            val fetchCredentialInfo =
                challengeClient.fetchRegistrationRequestFromWeb(tokenHelp)
            val createPublicKeyCredentialRequest =
                requestMapper(fetchCredentialInfo)
            val publicKeyCredentialResponse =
                createCredentialClient.createPasskeyCredential(
                    context,
                    createPublicKeyCredentialRequest,
                )
            // Enrollment sends the token and the original fetched registration data together with
            // the newly created credential.
            val response =
                enrollClient.enrollPasskeyFromWeb(
                    tokenHelp,
                    fetchCredentialInfo,
                    publicKeyCredentialResponse,
                )
            // Only a successful enrollment sets the success record; a failed one still reaches the
            // page with its resultCode.
            if (response.isSuccessFlag()) {
                loginStateStore.updateSucceedRecord(true)
            }
            NidNelo.info(
                TAG,
                """
                registerPasskeyCredential()
                enrollPasskeyResult: $response
            """.trimIndent(),
            )

            val callbackResultParams = JSONObject()
            // Only resultCode is passed to the page, not the full response.
            callbackResultParams.put("resultCode", response.resultCode)
            val params = callbackResultParams.toString()
            val finalCallbackFunc = "javascript:$callbackFunc($params);"
            callback(finalCallbackFunc)
        }
    }

    /**
     * Uses the same token_help check as registration, but there is no page callback; outcomes are
     * only logged and recorded.
     */
    fun requestPasskeyCredential(
        context: Context,
        json: String?,
    ) {
        NidNelo.info(
            TAG,
            """
            requestPasskeyCredential()
            json: $json
        """.trimIndent(),
        )
        val nidJsonObject = NidJSONObject(json)
        val tokenHelp =
            nidJsonObject.getStringOrNull("token_help")
                ?: return
        if (tokenHelp.isEmpty()) return

        val handler =
            CoroutineExceptionHandler { _, throwable ->
                NidNelo.error(TAG, "requestPasskeyCredential()", throwable)
                // An exception anywhere in the chain stores false in the success record.
                loginStateStore.updateSucceedRecord(false)
            }
        val scope = CoroutineScope(Dispatchers.Main + handler)
        scope.launch {
            val credentialRequestData =
                authChallengeClient.fetchAuthenticationRequestFromWeb(tokenHelp)
            val publicKeyCredentialOption =
                optionMapper(credentialRequestData)
            val credentialResponse =
                credentialClient(context, publicKeyCredentialOption)
            // Verification sends the token, the fetched authentication request and the credential
            // returned by the platform call.
            val response =
                verifyClient.fromWeb(
                    tokenHelp,
                    authenticationRequestJson = credentialRequestData,
                    credentialResponse = credentialResponse,
                )
            // A verification that fails without throwing leaves the stored record unchanged.
            if (response.isSuccess) {
                loginStateStore.updateSucceedRecord(true)
            }
            NidNelo.info(
                TAG,
                """
                requestPasskeyCredential()
                verifyCredentialResult: $response
            """.trimIndent(),
            )
        }
    }
}
