/*
 * Runs passkey sign-in and registration through use cases that share one CredentialApi. Each flow
 * launches in coroutineScope and goes fetch request JSON, build options, call the platform
 * credential API with the caller's context, then verify or enroll. Success updates the enabled
 * record, and the outcome goes to a LiveData. An exception at any step skips the rest, and the
 * handler publishes an error code to resultCode instead. checkPasskeyEligibility runs local checks
 * synchronously, asks the server only when they pass, and answers through its callback.
 */
package com.navercorp.nid.login.passkey.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.credential2.CredentialApi
import app.passkey.PasskeyError
import app.passkey.PasskeyException
import app.translation.CreatePasskeyCredentialUseCase
import app.translation.EnrollPasskeyCredentialUseCase
import app.translation.FetchAuthenticationRequestUseCase
import app.translation.FetchRegistrationRequestUseCase
import app.translation.GetPasskeyCredentialUseCase
import app.translation.GetPasskeyEligibilityUseCase
import app.translation.GetPublicKeyCredentialOptionsUseCase
import app.translation.GetPublicKeyCredentialRequestUseCase
import app.translation.ManagePasskeySuccessRecordUseCase
import app.translation.VerifyCredentialUseCase
import com.navercorp.nid.NidSdk
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginServiceFactory
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import login.api.LoginApi
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

class PasskeyViewModel : ViewModel() {
    /**
     * The use-case fields read this in their initializers, so the lazy value is created during
     * construction and all of them share one instance.
     */
    private val credentialApi: CredentialApi by lazy(PasskeyLoginStateProvider)
    private val loginPreferences: LoginApi by lazy { NidLoginServiceFactory.createLoginApi() }

    /**
     * Registration chain, used in this order by createPasskey.
     */
    private val createKeyRequestSource = FetchRegistrationRequestUseCase(credentialApi)
    private val createRequestBuilder = GetPublicKeyCredentialRequestUseCase(credentialApi)
    private val credentialCreator = CreatePasskeyCredentialUseCase(credentialApi)
    private val createResultMapper = EnrollPasskeyCredentialUseCase(credentialApi)

    /**
     * Sign-in chain, used in this order by authByPasskey.
     */
    private val passkeyCredentialSource = FetchAuthenticationRequestUseCase(credentialApi)
    private val getRequestBuilder = GetPublicKeyCredentialOptionsUseCase(credentialApi)
    private val credentialGetter = GetPasskeyCredentialUseCase(credentialApi)
    private val passkeyAuthRepository = VerifyCredentialUseCase(credentialApi)

    private val authResult = MutableLiveData<VerifyCredentialResult>()
    /**
     * Written only by the coroutine exception handler.
     */
    private val resultCode = MutableLiveData<Int>()
    private val eligibilityResult = MutableLiveData<Boolean>()

    /**
     * Mirrors the is_after_join extra read by parseIntent; it stays false until that runs, or when
     * the extra is absent.
     */
    val isRequested: Boolean
        get() = isAfterJoin

    fun getAuthResult(): LiveData<VerifyCredentialResult> = authResult

    fun getResultCode(): LiveData<Int> = resultCode

    fun authByPasskey(activityContext: Context) {
        NidLog.d(TAG, "authByPasskey()")
        // Set before the coroutine starts, so it reads true as soon as this call returns.
        isAuthInProgress = true
        coroutineScope.launch {
            // Kept because the last step sends it again together with the credential response.
            val authRequest =
                passkeyCredentialSource
                    .fetchAuthenticationRequestFromSdk()
            val option =
                getRequestBuilder(
                        authenticationRequestJson = authRequest
                    )
            val response =
                credentialGetter(
                    context = activityContext,
                    credentialOptions = option,
                )
            val result =
                passkeyAuthRepository.fromSdk(
                    authenticationRequestJson = authRequest,
                    credentialResponse = response,
                )
            // Only a verified sign-in updates the enabled record; a failed result is still
            // published below.
            if (result.isSuccess) {
                setPasskeyEnabled(true)
            }
            // Assigning value directly relies on viewModelScope dispatching on the main thread,
            // which LiveData requires for this setter.
            authResult.value = result
        }
    }

    fun createPasskey(activityContext: Context) {
        NidLog.d(TAG, "createPasskey()")
        coroutineScope.launch {
            val registrationRequest =
                createKeyRequestSource
                    .fetchRegistrationRequestFromSdk()
            val request =
                createRequestBuilder(registrationRequest)
            val response =
                credentialCreator.createPasskeyCredential(
                    context = activityContext,
                    createPublicKeyCredentialRequest = request,
                )
            val enrollResult =
                createResultMapper
                    .enrollPasskeyFromSdk(
                        registrationRequestJson = registrationRequest,
                        publicKeyCredentialResponse = response,
                    )
            // A failed enrollment leaves the existing record unchanged rather than writing false.
            if (enrollResult.isSuccessFlag()) {
                setPasskeyEnabled(true)
            }
            // Despite the field name, this carries the registration outcome; eligibility checks
            // answer through their callback instead.
            eligibilityResult.value = enrollResult.isSuccessFlag()
        }
    }

    fun isPasskeyEnabled(): Boolean {
        // Reads the same record that setPasskeyEnabled writes.
        return passkeyPreferences.fetchSucceedRecord()
    }

    fun getEligibilityResult(): LiveData<Boolean> = eligibilityResult

    fun parseIntent(intent: Intent?) {
        // A null intent leaves isAfterJoin at its current value.
        intent ?: return
        isAfterJoin = intent.getBooleanExtra("is_after_join", false)
    }

    /**
     * The isAfterJoin parameter shadows the field set by parseIntent, so callers must pass it
     * themselves. Checks stop at the first failure with callback(false), called synchronously. The
     * server answer arrives from a coroutine instead. If that coroutine throws, the callback is
     * never called and resultCode gets the code.
     */
    fun checkPasskeyEligibility(
        entryPoint: NidLoginEntryPoint = NidLoginEntryPoint("undefined"),
        isAfterJoin: Boolean = false,
        callback: (Boolean) -> Unit,
    ) {
        NidNelo.info(
            TAG,
            """
            getPasskeyEligibility()
            isAfterJoin: $isAfterJoin
            referrer: ${entryPoint.referrer}
        """.trimIndent(),
        )

        if (!NidSystemInfo.isDeviceLocked()) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nisDeviceLocked: false")
            callback(false)
            return
        }
        if (!NidSdk.isPasskeyBridgeAllowed()) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nisPasskeyBridgeAllowed: false")
            callback(false)
            return
        }

        // After sign-up, the login, login-type and referrer checks are skipped and the server
        // decides.
        if (isAfterJoin) {
            coroutineScope.launch {
                val eligibility = passkeyStatusSource.afterJoin()
                callback(eligibility.isPasskeyNudgeTarget)
            }
        } else {
            if (!loginPreferences.isLoggedIn()) {
                NidNelo.info(TAG, "getPasskeyEligibility()\nisSameLoginEnvironment: false")
                callback(false)
                return
            }

            val type = loginPreferences.getLoginType()
            // SNS logins always get false here.
            if (type == LoginType.SNS_LOGIN) {
                NidNelo.info(
                    TAG,
                    """
                    getPasskeyEligibility()
                    lastTryLoginType : $type
                """.trimIndent(),
                )
                callback(false)
                return
            }

            // 네이버 검색 앱에서는 허용된 진입 경로에서만 진행한다.
            val whitelist = arrayListOf("my_profile_info", "naver_app_settings", "my")
            // The whitelist applies only inside the search app. Example: the default entry point
            // has referrer "undefined", which is not listed, so there the callback gets false; in
            // other apps it goes on to the server check.
            if (AppUtil.isNaverSearchApp() && entryPoint.referrer !in whitelist) {
                NidNelo.info(
                    TAG,
                    """
                    getPasskeyEligibility()
                    referrer: ${entryPoint.referrer}
                    not contained in whitelist: $whitelist
                """.trimIndent(),
                )
                callback(false)
                return
            }

            coroutineScope.launch {
                val eligibility = passkeyStatusSource.afterLogin()
                callback(eligibility.isPasskeyNudgeTarget)
            }
        }
    }

    // 코루틴 예외를 NELO에 기록하고 오류 코드로 바꿔 resultCode로 전달한다.
    private val coroutineScope: CoroutineScope =
        viewModelScope +
            CoroutineExceptionHandler { _, exception ->
                NidNelo.error(TAG, exception)
                // PasskeyException keeps its own code; an unknown host maps to the authentication
                // network error code even during registration or eligibility checks; anything else
                // becomes -1. Cancellation never reaches this handler.
                val errorCode =
                    when (exception) {
                        is PasskeyException -> exception.code
                        is UnknownHostException -> PasskeyError.PASSKEY_NETWORK_ERROR_WHEN_AUTHENTICATION.code
                        else -> -1
                    }
                resultCode.value = errorCode
            }

    fun markPendingRequest() {
        // Only this method sets the flag, because the setter is private; nothing here clears it.
        isPendingRequest = true
    }

    fun setPasskeyEnabled(isEnabled: Boolean) {
        passkeyPreferences.updateSucceedRecord(isEnabled)
    }

    /**
     * Declared after the methods but still initialized during construction, before any method can
     * run.
     */
    private val passkeyStatusSource = GetPasskeyEligibilityUseCase(credentialApi)
    private val passkeyPreferences = ManagePasskeySuccessRecordUseCase(credentialApi)
    private var isAfterJoin: Boolean = false

    var isAuthInProgress: Boolean = false

    var isPendingRequest: Boolean = false
        private set

    companion object {
        const val TAG = "PasskeyViewModel"
    }
}
