/*
 * Acts as the process-wide entry point of the login module: it opens the normal, simple and
 * login-info screens, answers login-state questions from stored preferences and cookies, and runs
 * logout, cookie refresh, single-sign-on and trusted-environment checks. Every Context-based
 * login-screen launch ends in the ten-parameter startLoginActivityFullSpec, and every Fragment
 * launch ends in the five-parameter fragment startLoginActivityForResult. logout, ssoLogin and
 * ssoLoginAtOnce make their requests on the calling thread; nonBlockingLogout and
 * nonBlockingSsoLogin run them as tasks. The preference manager holds the shared state: last tried
 * login type and id, last failure and the needSSOLogin flag. What ssoLoginAtOnce writes there
 * decides what the next ssoLogin attempts.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidSdk
import com.navercorp.nid.account.AccountBackupService
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.legacy.handler.LegacyCallbackHandler
import com.navercorp.nid.legacy.handler.LoginUIHandler
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginApiController
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback
import com.navercorp.nid.login.ure.ui.modal.NidUrePrivacyConsentModal
import com.navercorp.nid.permission.NidPermissionManager
import com.navercorp.nid.preference.LoginPreferenceManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidJSONObject
import com.navercorp.nid.utils.isStartSimpleLogin
import app.identity.IdentityVerifier
import app.identity.RequestCryptoImpl
import app.identity.SetConsentStatus
import login.entrypoint.NidLoginEntryPoint
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
object NidLoginManager : PrivacyAuthController {
    /**
     * Optional, process-wide and replaceable at any time through setAccountBackupService. While it
     * is null, backup() does nothing.
     */
    private var accountBackupService: AccountBackupService? = null
    /**
     * 약관 동의 여부 확인 진입점
     */
    private val getUreConsentStatus: IdentityVerifier =
        IdentityVerifier(NidLoginServiceFactory.createSessionApi())

    /**
     * 약관 상태 업데이트 진입점
     */
    private val setUreConsentStatus: SetConsentStatus =
        SetConsentStatus(NidLoginServiceFactory.createSessionApi())

    /**
     * 사용자 환경 검증
     */
    internal val validateUserEnvironment: RequestCryptoImpl =
        RequestCryptoImpl(NidLoginServiceFactory.createSessionApi())
    /**
     * Handler for the coroutines started on scope. It logs a failure instead of letting it reach
     * the thread's default uncaught-exception handling.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            // Every uncaught Throwable from a root coroutine in scope arrives here. Only Exception
            // subclasses are logged; other Throwables are dropped without a log line.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (exception is Exception) {
                    NidLog.e(TAG, exception);
                }
            }
        };
    /**
     * Background scope shared by both isTrustedEnvironment paths and ConsentStatusCallbackImpl for
     * validateTrustedEnvironment. It runs on the Default dispatcher, and failures go to the
     * handler above.
     */
    private val scope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)


    /**
     * Reads the stored full id through getNaverFullId, which yields null when reading the
     * preference throws. That value is handed unchanged to the account helper's group-id test.
     */
    @Deprecated(message = "해당 메서드로 신단체 아이디를 구분할 수 없음 {@link NidLoginManager#getIdType}사용")
    fun isGroupId(): Boolean {
        val id = getNaverFullId()
        return NaverAccount.isGroupId(id)
    }

    /**
     * Returns the module constant, with no lookup.
     */
    fun getVersion(): String {
        return LoginDefine.VERSION
    }

    /**
     * Returns the service code constant defined by the module.
     */
    fun getSvc(): String {
        return LoginDefine.SVC
    }

    /**
     * Eight-argument form that fixes bCheckUserStatus to false.
     */
    private fun startLoginActivityFullSpec(
        context: Context,
        request: Int,
        flags: Int,
        ignoreRunningCheck: Boolean,
        bReq: Boolean,
        showTitle: Boolean,
        loginReferrer: String?,
        fullUrl: String?
    ): Boolean {
        // These nine arguments resolve to the public nine-parameter overload, which adds a null
        // landingUrl.
        return startLoginActivityFullSpec(
            context,
            request,
            flags,
            ignoreRunningCheck,
            bReq,
            showTitle,
            false,
            loginReferrer,
            fullUrl
        )
    }

    /**
     * Passes null referrer and null URL. The referrer is later stored as "undefined" by the ?:
     * fallback in the full-spec method.
     */
    fun startLoginActivity(context: Context): Boolean {
        return startLoginActivity(context, null, null)
    }

    /**
     * Delegates with a request code of -1. The next overload does not use it.
     */
    fun startLoginActivity(context: Context, loginReferrer: String?, fullUrl: String?): Boolean {
        return startLoginActivity(context, -1, loginReferrer, fullUrl)
    }

    /**
     * requestCode 는 사용되지 않으며 결과를 받지 않는 방식으로 로그인 화면을 실행한다.
     */
    fun startLoginActivity(context: Context, request: Int, loginReferrer: String?, fullUrl: String?): Boolean {
        // Fixed choices: default flags (-1), the running check is on, no result is expected (bReq
        // false), the title back button is shown, and user status is checked.
        return startLoginActivityFullSpec(context, -1, -1, false, false, true, true, loginReferrer, fullUrl)
    }

    /**
     * Launches for a result, so the caller's onActivityResult receives the given request code.
     * Referrer and URL are null.
     */
    fun startLoginActivityForResult(activity: Activity, request: Int): Boolean {
        // bReq true makes the full-spec method call startActivityForResult on the Activity.
        return startLoginActivityFullSpec(activity, request, -1, false, true, true, true, null, null)
    }

    /**
     * Same as the previous overload, but it forwards a referrer and a full URL.
     */
    fun startLoginActivityForResult(
        activity: Activity,
        request: Int,
        loginReferrer: String?,
        fullUrl: String?
    ): Boolean {
        // The flags are the same as the two-argument result launch: default flags, running check
        // on, result expected, title shown, user status checked.
        return startLoginActivityFullSpec(activity, request, -1, false, true, true, true, loginReferrer, fullUrl)
    }

    /**
     * Lets the caller decide whether the title back button is shown. That choice goes into the
     * global LoginDefine.SHOW_TITLE_BACKBTN.
     */
    fun startLoginActivityForResult(
        activity: Activity,
        showTitle: Boolean,
        request: Int,
        loginReferrer: String?,
        fullUrl: String?
    ): Boolean {
        // showTitle is the only flag passed through. All others match the other result-based
        // overloads.
        return startLoginActivityFullSpec(activity, request, -1, false, true, showTitle, true, loginReferrer, fullUrl)
    }

    /**
     * The only Activity entry point that sets a landing URL. The full-spec method puts it in the
     * intent as "landing_url"; full_url stays null.
     */
    fun startLoginInduceActivity(
        activity: Activity,
        request: Int,
        referrer: String,
        landingUrl: String
    ): Boolean {
        // Ten arguments call the landingUrl overload directly, with fullUrl null.
        return startLoginActivityFullSpec(activity, request, -1, false, true, true, true, referrer, landingUrl, null)
    }

    /**
     * Null referrer and URL. The fragment launcher replaces the null referrer with "undefined"
     * before putting it in the intent.
     */
    fun startLoginActivity(fragment: Fragment) {
        startLoginActivity(fragment, null, null)
    }

    /**
     * Request code 0 is passed with bReq false, so the fragment only calls startActivity and never
     * receives a result.
     */
    fun startLoginActivity(fragment: Fragment, loginReferrer: String? = "undefined", fullUrl: String? = null) {
        startLoginActivityForResult(fragment, 0, false, loginReferrer, fullUrl)
    }

    /**
     * Result-based fragment launch. The default referrer is the literal "undefined", the same
     * value the null fallback produces.
     */
    fun startLoginActivityForResult(
        fragment: Fragment,
        request: Int,
        loginReferrer: String? = "undefined",
        fullUrl: String? = null
    ) {
        startLoginActivityForResult(fragment, request, true, loginReferrer, fullUrl)
    }

    /**
     * Fragment launcher. It does not use startLoginActivityFullSpec, so it never sets
     * SHOW_TITLE_BACKBTN, check_userstatus or a transition animation.
     */
    fun startLoginActivityForResult(
        fragment: Fragment,
        request: Int,
        bReq: Boolean,
        loginReferrer: String?,
        fullUrl: String?
    ) {
        // A fragment without a host activity cannot start anything. When a result was requested,
        // the code reports a cancel through the fragment's own onActivityResult, so callers
        // waiting for that request code still get an answer.
        NidLog.d(TAG, "called startLoginActivityForResult(fragment, requestCode, bReq)")
        if (fragment.activity == null) {
            NidLog.d(TAG, "fragment.activity is null")
            if (bReq) {
                fragment.onActivityResult(request, Activity.RESULT_CANCELED, null)
            }
            return
        }

        // The intent is built from the global context rather than the fragment. LoginGlobalStatus
        // must already hold a context, or the !! throws.
        val context = LoginGlobalStatus.getContext()
        // Defaults to the normal login screen. The simple-login screen replaces it only when at
        // least one account is stored and the UI manager allows showing it.
        var i: Intent = NidLoginActivity.getDefaultIntent(context!!)
        // Reading accounts can fail. The catch below keeps the default screen and only shows a
        // notice, so the launch still happens.
        try {
            val list = NidAccountManager.getAccountList()
            if (list != null && list.size > 0) {
                if (NLoginGlobalUIManager.isShowSimpleLogin(context)) {
                    i = NidSimpleLoginActivity.getIntent(context)
                }
            }
        } catch (e: Exception) {
            // 계정 목록을 읽지 못하면 인증 앱 이름을 넣은 안내를 메인 스레드에서 띄운다.
            val mainHandler = Handler(Looper.getMainLooper())
            // Toasts need the main looper, and this method may run on any thread. The message
            // format is filled with the authenticator app's name.
            mainHandler.post {
                NidAppContext.toast(
                    java.lang.String.format(
                        NidAppContext.getString(
                            R.string.account_access_error_format
                        ),
                        NidAccountManager.getAuthenticatorAppName(context)
                    )
                )
            }
        }
        // Fixed flags with no NEW_TASK. The fragment starts the activity from its host, and the
        // flags argument of the full-spec method has no counterpart here.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
        // A null referrer is stored as "undefined", so the key is always present in the intent.
        i.putExtra(
            "login_referrer",
            loginReferrer ?: "undefined"
        )
        // full_url is put even when null, so the extra is present either way.
        i.putExtra("full_url", fullUrl)
        // The request code matters only on the startActivityForResult path.
        if (bReq) {
            fragment.startActivityForResult(i, request)
        } else {
            fragment.startActivity(i)
        }
    }

    /**
     * Nine-parameter form. It adds a null landingUrl and delegates to the complete overload below.
     */
    fun startLoginActivityFullSpec(
        activity: Context,
        request: Int,
        flags: Int,
        ignoreRunningCheck: Boolean,
        bReq: Boolean,
        showTitle: Boolean,
        bCheckUserStatus: Boolean,
        loginReferrer: String?,
        fullUrl: String?
    ): Boolean {
        // Positional call. landingUrl comes before fullUrl in the target signature, so the null
        // fills landingUrl.
        return startLoginActivityFullSpec(
            activity,
            request,
            flags,
            ignoreRunningCheck,
            bReq,
            showTitle,
            bCheckUserStatus,
            loginReferrer,
            null,
            fullUrl
        )
    }

    /**
     * 로그인 화면 실행에 필요한 인자를 각각 설정할 수 있는 메소드
     *
     * @param activity           : 로그인 화면을 실행하는 context
     * @param request            : startActivityForResult 에 사용할 requestCode
     * @param flags              : 로그인 창 실행 플래그 (-1 이면 기본 플래그)
     * @param ignoreRunningCheck : false 이면 개발 버전에서 로그인 화면 중복 실행을 경고한다
     * @param bReq               : startActivityForResult 로 실행할 것인가
     * @param showTitle          : 타이틀의 뒤로가기 버튼을 보여줄 것인가
     * @param bCheckUserStatus   : 로그인 시도 이전 사용자의 정보를 체크할 것인가
     * @return 항상 true
     */
    fun startLoginActivityFullSpec(
        activity: Context,
        request: Int,
        flags: Int,
        ignoreRunningCheck: Boolean,
        bReq: Boolean,
        showTitle: Boolean,
        bCheckUserStatus: Boolean,
        loginReferrer: String?,
        landingUrl: String? = null,
        fullUrl: String?
    ): Boolean {
        // The warning runs only in developer builds when ignoreRunningCheck is false and the UI
        // manager reports the login activity as already running. It never blocks the launch.
        if (!ignoreRunningCheck && NLoginGlobalUIManager.isAlreadyRunLoginActivity(activity) && LoginDefine.DEVELOPER_VERSION) {
            // The cast to Activity throws for any other Context. The empty catch then also skips
            // the toast, and the launch continues.
            try {
                NidLog.e(
                    TAG,
                    "DEV MSG : login activity may already be run. check your code. caller : " + (activity as Activity).componentName
                )
                NidAppContext.toast("DEV MSG : login activity may already be run. check your code.")
            } catch (ex: Exception) {
            }
        }
        // A process-wide flag rather than an intent extra. It keeps the last value passed until
        // the next full-spec launch overwrites it.
        LoginDefine.SHOW_TITLE_BACKBTN = showTitle
        val i: Intent

        // The Context extension isStartSimpleLogin chooses the screen. Unlike the fragment path,
        // the stored account list is not read here.
        i = if (activity.isStartSimpleLogin()) {
            NidSimpleLoginActivity.getIntent(activity)
        } else {
            NidLoginActivity.getDefaultIntent(activity)
        }
        // The extra is added only when true, so a screen reading it must treat a missing key as
        // false.
        if (bCheckUserStatus) {
            i.putExtra("check_userstatus", true)
        }
        // Only startLoginInduceActivity supplies a non-null landingUrl. All other paths leave the
        // extra out.
        if (landingUrl != null) {
            i.putExtra("landing_url", landingUrl)
        }
        // -1 means default flags. Any other value replaces the intent flags completely, so the
        // caller must include every flag it needs.
        if (flags == -1) {
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. Example: an Application context with flags -1 gets CLEAR_TOP |
            // SINGLE_TOP | NO_USER_ACTION | NEW_TASK.
            if (activity !is Activity) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            i.flags = flags
        }
        // The referrer falls back to "undefined" in the same way as the fragment launcher.
        i.putExtra(
            "login_referrer",
            loginReferrer ?: "undefined"
        )
        i.putExtra("full_url", fullUrl)
        // With bReq true the context is cast to Activity, so callers that expect a result must
        // pass an Activity.
        if (bReq) {
            (activity as Activity).startActivityForResult(i, request)
        } else {
            activity.startActivity(i)
        }
        // The override works only on an Activity. With any other context the cast throws inside
        // the try, and the exception is only printed.
        if (LoginDefine.TURN_ON_TRANSITION) {
            try {
                (activity as Activity).overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The result does not report whether the screen actually opened.
        return true
    }

    /**
     * 로그인 정보 화면을 실행한다.
     */
    fun startLoginInfoActivity(activity: Activity) {
        // Marks the intent with run_login_activity, then applies the forward transition when the
        // global switch is on.
        NidLog.d(TAG, "called startLoginInfoActivity(activity)")
        val i = Intent(activity, NidLoginInfoActivity::class.java)
        i.putExtra("run_login_activity", true)
        activity.startActivity(i)
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    /**
     * 로그인 정보 화면을 실행한다.
     */
    fun startLoginInfoActivity(fragment: Fragment) {
        // Built from the global context and started through the fragment. No transition override
        // is applied on this path.
        NidLog.d(TAG, "called startLoginInfoActivity(fragment)")
        val i = Intent(LoginGlobalStatus.getContext(), NidLoginInfoActivity::class.java)
        i.putExtra("run_login_activity", true)
        fragment.startActivity(i)
    }

    /**
     * 로그인 정보 화면을 결과를 받는 방식으로 실행한다.
     */
    fun startLoginInfoActivityForResult(fragment: Fragment, requestCode: Int) {
        // The fragment receives the result under requestCode. The intent comes from
        // LoginGlobalStatus's context, as in the fragment launch above.
        NidLog.d(TAG, "called startLoginInfoActivityForResult(fragment, requestCode)")
        val i = Intent(LoginGlobalStatus.getContext(), NidLoginInfoActivity::class.java)
        i.putExtra("run_login_activity", true)
        fragment.startActivityForResult(i, requestCode)
    }

    /**
     * 로그인 정보 화면을 결과를 받는 방식으로 실행한다.
     */
    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int) {
        // The same launch as the fragment version, plus the forward transition when it is enabled.
        NidLog.d(TAG, "called startLoginInfoActivityForResult(activity, requestCode)")
        val i = Intent(activity, NidLoginInfoActivity::class.java)
        i.putExtra("run_login_activity", true)
        activity.startActivityForResult(i, requestCode)
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    /**
     * 로그인 정보 화면을 결과를 받는 방식으로 실행한다.
     */
    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int, referrer: String) {
        // Logs the request code and referrer, then builds the intent through
        // NidLoginInfoActivity.getIntent instead of setting the extra by hand.
        NidLog.d(
            TAG, """
            startLoginInfoActivityForResult()
            requestCode : $requestCode
            referrer : $referrer
        """.trimIndent()
        )
        activity.startActivityForResult(
            NidLoginInfoActivity.getIntent(activity, true, referrer),
            requestCode
        )
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    /**
     * @return boolean 로그인이 진행되는 중에는 true, 로그인 진행중이 아닌 경우 false
     */
    fun isBusy(): Boolean {
        // Reflects LoginApiController's own state, so it covers any request running through that
        // controller, not only those started here.
        return LoginApiController.isBusy()
    }

    /**
     * Forwards to LoginApiController.cancel.
     */
    fun cancelRequest() {
        LoginApiController.cancel()
        LoginApiController.cancel()
    }

    /**
     * Both conditions must hold: the stored login result reports success, and a login cookie
     * exists. For example, a successful stored result with the cookie cleared gives false.
     */
    fun isLoggedIn(): Boolean {
        try {
            if (getLoginResultInfo().isLoginSuccess && NidCookieManager.getInstance().isExistNidCookie()) {
                return true
            }
            // Developer builds log both halves of the check when the answer is false.
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "isLoggedIn() result : " + getLoginResultInfo())
                NidLog.d(TAG, "isLoggedIn() cookie exists : " + NidCookieManager.getInstance().isExistNidCookie())
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return false
    }

    /**
     * 간편로그인 계정이 있으면 로그아웃 다이얼로그를 띄우고,
     * 그렇지 않으면 백그라운드 작업으로 로그아웃한다.
     *
     * @param context 현재 실행되고 있는 context
     * @param listener 로그아웃 이벤트 콜백
     */
    fun nonBlockingLogout(context: Context?, bLogout: Boolean, listener: LogoutEventCallback?) {
        // Copied into a var because the parameter may be turned off below.
        var bLogout = bLogout
        val id = getNaverFullId()
        val effectiveId = getEffectiveId()
        val type = NidLoginPreferenceManager.lastTryLoginType
        // A non-null context whose simple-login state is not verified disables the dialog path. A
        // null context keeps the caller's bLogout.
        if (context != null && !NidAccountManager.isSimpleLoginVerified(context)) {
            bLogout = false
        }
        // accountsCnt is true only when the stored account list is non-null and non-empty.
        val list = NidAccountManager.getAccountList()
        val accountsCnt = if (list != null && list.size != 0) true else false
        // The dialog path requires four things: the last try was a simple login, bLogout is still
        // true, accounts exist, and the UI manager reports the dialog as started. In that case the
        // dialog handles logout and this method does nothing more.
        if (type.isSimpleLogin && bLogout && accountsCnt && NLoginGlobalUIManager.startLogoutDialog(
                context,
                id,
                effectiveId,
                type,
                listener
            )
        ) {
        } else {
            // Otherwise logout runs as a background task. Exceptions are only logged, because
            // logout already reports results to the listener.
            val task = LoginApiController.TaskBuilder().build<Boolean>(Callable<Boolean> {
                try {
                    logout(context, listener)
                } catch (e: Exception) {
                    NidLog.w(
                        TAG,
                        "Exception occurs at nonBlockingLogout(), e:" + e.message
                    )
                }
                // The task always yields true, so its result carries no success information.
                true
            })
            // Uses the executor from LoginGlobalStatus when one is set, and falls back to the
            // task's default execute otherwise.
            val executor = LoginGlobalStatus.getExecutor()
            if (executor != null) {
                task.executeOnExecutor(executor)
            } else {
                task.execute()
            }
        }
    }

    /**
     * Consent-dialog callback that carries every argument the trusted-environment validation
     * needs. As a nested class of the object, it calls the object's private consent setter and
     * scope directly.
     */
    class ConsentStatusCallbackImpl(
        private val effectiveId:String,
        private val idNo:String,
        private val activity: FragmentActivity,
        private val sessionKey: String,
        private val level: String,
        private val svc: String,
        private val callback: TrustedEnvironmentCallback,
        private val callbackFunc: String): NidUrePrivacyConsentModal.ConsentCallback {

        /**
         * Validation runs whatever the answer. Only an accepted consent is stored first, through
         * setUreConsentStatus with true.
         */
        override fun onConsentResult(result: Boolean) {
            if (result) {
                setUreConsentStatus(effectiveId, idNo, true)
            }
            // Runs on the shared Default-dispatcher scope, so the dialog callback returns right
            // away.
            scope.launch {
                validateTrustedEnvironment(
                    activity,
                    effectiveId,
                    sessionKey,
                    level,
                    svc,
                    callback,
                    callbackFunc
                )
            }
        }
    }

    /**
     * A check is reported as not logged in before anything else, so validation never starts
     * without a logged-in account.
     */
    override fun isTrustedEnvironment(
        activity: FragmentActivity,
        callbackFunc: String,
        sessionKey: String,
        svc: String,
        level: String,
        callback: TrustedEnvironmentCallback
    ) {
        // Uses isLoggedIn, which needs both a successful stored result and a login cookie.
        if (!isLoggedIn()) {
            callback.call(
                callbackFunc,
                NidTrustedEnvironmentResponse(
                    message = "This device is not logged in"
                )
            )
            return
        }

        // A login can pass isLoggedIn while the stored ids are missing. Both ids must be
        // non-empty, or the same not-logged-in response is sent.
        val effectiveId = getEffectiveId()
        val idNo = getIdNo()
        if (effectiveId.isNullOrEmpty() || idNo.isNullOrEmpty()) {
            callback.call(
                callbackFunc,
                NidTrustedEnvironmentResponse(
                    message = "This device is not logged in"
                )
            )
            return
        }

        // The consent lookup runs on the calling thread before any dialog is shown.
        val hasPermission = NidPermissionManager.isGrantedPermission(activity,
            NidPermissionManager.PERMISSION_PHONE_NUMBER)
        // Keyed by the effective id and the id number read above.
        val hasConsent = getUreConsentStatus(effectiveId, idNo)
        // Built on both paths but used only when the dialog is shown.
        val consentStatusCallback = ConsentStatusCallbackImpl(
            effectiveId = effectiveId,
            idNo = idNo,
            activity = activity,
            sessionKey = sessionKey,
            level = level,
            svc = svc,
            callback = callback,
            callbackFunc = callbackFunc
        )
        // 전화번호 권한이 있지만 동의하지 않은 경우 동의 화면을 먼저 보여준다.
        if (hasPermission && !hasConsent) {
            // The dialog is shown only when phone-number permission is granted and consent is
            // missing. Without the permission, validation runs directly and no consent is
            // requested.
            val fragmentManager = activity.supportFragmentManager
            val dialog = NidUrePrivacyConsentModal(consentStatusCallback)
            dialog.show(fragmentManager, "NidUrePrivacyConsentModalView")
        } else {
            // With consent present, or without phone permission, validation starts immediately on
            // the background scope.
            scope.launch {
                validateTrustedEnvironment(
                    activity,
                    effectiveId,
                    sessionKey,
                    level,
                    svc,
                    callback,
                    callbackFunc
                )
            }
        }
    }

    /**
     * Entry point for a JSON string parameter, which may be null. It extracts the fields and
     * delegates to the typed overload.
     */
    override fun isTrustedEnvironment(
        activity: FragmentActivity,
        parameter: String?,
        callback: TrustedEnvironmentCallback
    ) {
        // NidJSONObject parses the raw string. Fields it cannot read come back as null from
        // getStringOrNull.
        val json = NidJSONObject(parameter)
        // callbackFunc is not required. It falls back to "" so an error response can still be
        // sent.
        val callbackFunc = json.getStringOrNull("callbackFunc") ?: ""
        val sessionKey = json.getStringOrNull("sessionKey")
        val svc = json.getStringOrNull("svc")
        val level = json.getStringOrNull("level")
        // sessionKey, svc and level must all be non-empty. Example: {"sessionKey":"k","svc":""}
        // fails here because svc is empty.
        if (sessionKey.isNullOrEmpty() || svc.isNullOrEmpty() || level.isNullOrEmpty()) {
            callback.call(
                callbackFunc,
                NidTrustedEnvironmentResponse(
                    message = "Invalid parameters"
                )
            )
            return
        }
        // The argument order matches the typed overload: callbackFunc, sessionKey, svc, level.
        this.isTrustedEnvironment(activity, callbackFunc, sessionKey, svc, level, callback)
    }

    /**
     * Returns true when a refresh request was issued, not when it succeeded. Without a login
     * cookie nothing is sent.
     */
    fun nonBlockingRefreshCookie(context: Context): Boolean {
        // Uses the fixed LoginDefine.TIMEOUT. The blocking refreshCookie below takes the timeout
        // from the caller and passes true where this passes false.
        return if (NidCookieManager.getInstance().isExistNidCookie()) {
            NaverNidConnection.refreshCookie(context, null, false, "refresh_cookie", null, LoginDefine.TIMEOUT)
            true
        } else {
            false
        }
    }

    /**
     * Runs ssoLogin as a task. The task's Boolean is not returned to the caller, so results arrive
     * only through ssoLoginCallback.
     */
    fun nonBlockingSsoLogin(context: Context, ssoLoginCallback: SSOLoginCallback) {
        // An exception inside ssoLogin is logged, and the task yields false.
        val task = LoginApiController.TaskBuilder()
            .build<Boolean>(Callable<Boolean> {
                try {
                    return@Callable ssoLogin(context, ssoLoginCallback)
                } catch (e: Exception) {
                    NidLog.w(
                        TAG,
                        "Exception occurs at nonBlockingSsoLogin(), e:" + e.message
                    )
                }
                false
            })
        // The same executor choice as nonBlockingLogout.
        val executor = LoginGlobalStatus.getExecutor()
        if (executor != null) {
            task.executeOnExecutor(executor)
        } else {
            task.execute()
        }
    }

    /**
     * 로그아웃을 요청하고 [LogoutEventCallback.onLogoutStart], [LogoutEventCallback.onLogoutResult] 로 알린다.
     */
    fun logout(context: Context?, listener: LogoutEventCallback?) {
        // The id is read before the request, so the logout targets the account stored at call
        // time.
        try {
            val id = getNaverFullId()

            // With a listener, requestLogout gets true as its fourth argument. Without one it gets
            // false.
            if (listener != null) {
                try {
                    // On an Activity, runOnUiThread runs the callback at once on the UI thread, or
                    // posts it from other threads. Start and result are posted to the same queue,
                    // so they stay in order. Other contexts call the listener on the current
                    // thread.
                    if (context is Activity) {
                        context.runOnUiThread { listener.onLogoutStart() }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        listener.onLogoutStart()
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
                // Runs after onLogoutStart has been called or posted. All stored login cookies are
                // sent with the id.
                NaverLoginConnection.requestLogout(
                    context, NidCookieManager.getInstance().getAllNidCookie(), id, true, true, null, null
                )

                // Success is reported once requestLogout returns. Its result is not checked.
                try {
                    if (context is Activity) {
                        context.runOnUiThread {
                            listener.onLogoutResult(true)
                        }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        listener.onLogoutResult(true)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
            } else {
                // The no-listener path sends the same request with false as its fourth argument.
                NaverLoginConnection.requestLogout(
                    context, NidCookieManager.getInstance().getAllNidCookie(), id, false, true, null, null
                )
            }
        } catch (e: Exception) {
            // Any exception from reading the id, the cookies or the request ends up here, and the
            // listener gets false. Listener exceptions inside the try are caught on their own, so
            // they never reach this point.
            NidLog.w(TAG, e)
            if (listener != null) {
                try {
                    if (context is Activity) {
                        context.runOnUiThread {
                            listener.onLogoutResult(false)
                        }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        listener.onLogoutResult(false)
                    }
                } catch (e1: Exception) {
                    NidLog.w(TAG, e1)
                }
            }
        }
    }

    /**
     * Catches Throwable, not only Exception, so any failure to read the preference gives null.
     */
    fun getIdNo(): String? {
        return try {
            NidLoginPreferenceManager.accountInfoIdNo
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Returns null while logged out, even if an id number is still stored.
     */
    fun getIdNoWhenLoggedIn(): String? {
        return if (isLoggedIn()) getIdNo() else null
    }


    /**
     * The stored effective id, or null when reading fails. An empty id while logged in is also
     * reported to the remote log.
     */
    fun getEffectiveId(): String? {
        return try {
            val id = NidLoginPreferenceManager.accountInfoEffectiveId
            // isLoggedIn is evaluated only when the id is empty, so the usual case costs a single
            // preference read.
            if (id.isNullOrEmpty() && isLoggedIn()) {
                NidNelo.log(
                        "NidLoginManager::getEffectiveId() | effectiveId is empty when logged in" +
                                " | effectiveId : $id" +
                                ", resultId : ${NidLoginPreferenceManager.accountInfoResultId}" +
                                ", resultCode : ${NidLoginPreferenceManager.loginResultInfoResultCode}"
                    )
            }
            // The preference is read again, so the value returned is not the one checked above.
            NidLoginPreferenceManager.accountInfoEffectiveId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
            null
        }
    }

    /**
     * Returns the stored id type, or null when reading the preference throws.
     */
    fun getIdType(): String? {
        return try {
            NidLoginPreferenceManager.accountInfoIdType
        } catch (e: Exception) {
            NidLog.w(TAG, e)
            null
        }
    }

    /**
     * Returns the stored full id, or null when reading the preference throws. The logout and SSO
     * paths use it as the account to act on.
     */
    fun getNaverFullId(): String? {
        return try {
            NidLoginPreferenceManager.accountInfoNaverFullId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
            null
        }
    }

    /**
     * 간편로그인 계정이면 로그아웃 작업을 IO 코루틴으로 실행한다.
     *
     * @return 로그아웃 작업을 시작했으면 true
     */
    fun startLogoutDialog(context: Context, id: String?, type: LoginType?, listener: LogoutEventCallback?): Boolean {
        // A finishing Activity cannot host the logout flow, so the method returns false. Any error
        // while checking is logged, and the method goes on.
        try {
            if (context is Activity && context.isFinishing) {
                NidLog.i(TAG, "startLogoutDialog() fail, cause activity is already finished.")
                return false
            }
        } catch (t: Throwable) {
            if (t is Exception) {
                NidLog.w(TAG, t)
            }
        }
        // Three conditions: simple login is verified for this context, type is non-null, and it is
        // a simple-login type. Any other case returns false without doing anything.
        if (NidAccountManager.isSimpleLoginVerified(context) && null != type && type.isSimpleLogin) {
            return try {
                // A new IO scope for each call, separate from the shared scope. True means the
                // coroutine was launched, not that logout finished.
                CoroutineScope(Dispatchers.IO).launch {
                    LogoutTaskCoroutine(context, listener, id, this@NidLoginManager)
                }
                true
            } catch (t: Throwable) {
                false
            }
        }

        return false
    }

    /**
     * Log tag used by every log call in this object.
     */
    const val TAG = "NidLoginManager"
    /**
     * 저장된 로그인 결과에서 로그인된 계정의 정보를 가져옵니다.
     */
    val loginAccountInfo: LoginResult.AccountInfo?
        get() = (NidLoginPreferenceManager.loginResult ?: LoginResult()).mAccountInfo

    /**
     * 저장된 로그인 결과에서 로그인 결과 정보를 가져옵니다.
     */
    fun getLoginResultInfo(): LoginResultInfo {
        // A missing stored result is replaced by a fresh LoginResult, so callers always get a
        // LoginResultInfo. isLoggedIn depends on this.
        return (NidLoginPreferenceManager.loginResult ?: LoginResult()).mLoginResultInfo
    }

    /**
     * 계정 백업 서비스가 설정되어 있으면 백업을 수행한다.
     */
    fun backup() {
        // Does nothing when no backup service has been set.
        accountBackupService?.backup()
    }

    /**
     * Returns the instance last passed to setAccountBackupService, or null.
     */
    fun getAccountBackupService(): AccountBackupService? {
        return accountBackupService
    }

    /**
     * Replaces the process-wide service. Passing null turns backup off.
     */
    fun setAccountBackupService(accountBackupService: AccountBackupService?) {
        this.accountBackupService = accountBackupService
    }

    /**
     * Both handlers are stored in global status and either may be null. Each call overwrites both.
     */
    fun setGlobalLoginUIHandler(legacyUiHandler: LoginUIHandler?, callbackHandler: LegacyCallbackHandler?) {
        LoginGlobalStatus.legacyHandler = legacyUiHandler
        LoginGlobalStatus.legacyCallbackHandler = callbackHandler
    }

    /**
     * Reads one login cookie by the key in LoginDefine.MANAGING_NNB.
     */
    @Deprecated("LoginManager.getCookie() 대신 CookieManager.getCookie(String url) 을 사용")
    fun getCookie(): String? {
        return NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
    }

    /**
     * Returns true when the request was issued with the caller's timeoutMs. Without a login cookie
     * nothing is sent and it returns false.
     */
    fun refreshCookie(context: Context, timeoutMs: Int): Boolean {
        return if (NidCookieManager.getInstance().isExistNidCookie()) {
            NaverNidConnection.refreshCookie(context, null, true, "refresh_cookie", null, timeoutMs)
            true
        } else {
            false
        }
    }

    /**
     * SSO 로그인 또는 토큰 로그인을 시도하고, 로그인 시도가 없으면 쿠키를 갱신한다.
     *
     * @return 로그인 성공 시 true
     */
    fun ssoLogin(context: Context, callback: SSOLoginCallback?): Boolean {
        // May be null. The needSSOLogin branch below dereferences it with !!, so a global
        // preference manager must be set when that flag is on.
        val prefManager = LoginGlobalStatus.getLoginPreferenceManager()
        NidLog.i(TAG, "called ssoLogin(context, callback)")
        try {
            // onSSOLoginStarted goes to the UI thread for an Activity. For other contexts it is
            // called directly, and its exceptions are caught.
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginStarted() }
                } else {
                    try {
                        NidLog.d(TAG, "ssoLogin() context is not activity context")
                        callback.onSSOLoginStarted()
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            // These three stored values decide which login, if any, is attempted.
            val lastTryType = NidLoginPreferenceManager.lastTryLoginType
            val lastTryLoginId = NidLoginPreferenceManager.lastTryLoginId ?: ""
            val lastLoginFailed = NidLoginPreferenceManager.lastLoginFailed
            // 로그인 요청을 시도했는지 여부
            var needLogout = false
            var loginResult = LoginResult()
            // When SSO is disabled, no login is attempted and only the cookie refresh below can
            // happen.
            if (LoginDefine.USE_SSO_LOGIN) {
                // A pending needSSOLogin flag hands the decision to ssoLoginAtOnce. A non-null
                // result means a request was made.
                if (NidLoginPreferenceManager.needSSOLogin) {
                    val ssoResult = ssoLoginAtOnce(
                        context,
                        prefManager!!,
                        lastTryType,
                        lastTryLoginId,
                        lastLoginFailed
                    )
                    // needLogout tracks whether any login request was made here. It blocks the
                    // cookie refresh below.
                    if (ssoResult != null) {
                        needLogout = true
                        loginResult = ssoResult
                    }
                } else if (!isLoggedIn()
                    && (lastTryType == LoginType.TOKEN || lastTryType == LoginType.GET_TOKEN)
                    && lastLoginFailed === LoginErrorType.NONE
                ) {
                    // Without the flag, a token login is retried only when logged out, the last
                    // try was TOKEN or GET_TOKEN, and it did not fail. The id used is the last
                    // successful one, or "" when none is stored.
                    val enc = NidLoginPreferenceManager.lastLoginSuccessId ?: ""
                    // A valid token must exist for that id, or no request is made.
                    if (NidAccountManager.isValidToken(enc)) {
                        needLogout = true
                        NidLoginProcess.notifyLoginStarted(context, LoginType.TOKEN, enc)
                        // Logs in with the stored token and secret under the sso_nocookie
                        // statistics reason. The result is passed to
                        // NidLoginProcess.onLoginResult.
                        loginResult = NaverLoginConnection.requestLoginByToken(
                            context,
                            enc,
                            NidAccountManager.getToken(enc),
                            NidAccountManager.getTokenSecret(enc),
                            true,
                            NidLoginEntryPoint("single_sign_on"),
                            null,
                            LoginRequestReasonForStatistics.sso_nocookie
                        )
                        NidLoginProcess
                            .onLoginResult(context, LoginType.TOKEN, enc, loginResult)
                    }
                }
            } else {
                NidLog.i(TAG, "no sso login, " + LoginDefine.USE_SSO_LOGIN)
            }
            // Without a login attempt, an existing cookie is refreshed at most once per
            // LoginDefine.COOKIE_REFRESH_TIME seconds.
            if (!needLogout && NidCookieManager.getInstance().hasNidCookie()) {
                NidLog.i(TAG, "no login try, has nid cookie")
                // A stored value of 0 or less means no refresh was recorded, and a refresh is
                // always sent.
                val lastReqRefreshTime = NidLoginPreferenceManager.lastReqRefreshTime
                // The current time in seconds, matching the unit the stored refresh time is
                // compared in.
                val curTime = System.currentTimeMillis() / 1000
                // Example: with a stored time of 1000 and a window of 600, a refresh is sent only
                // once curTime exceeds 1600.
                if (lastReqRefreshTime <= 0 || curTime > lastReqRefreshTime + LoginDefine.COOKIE_REFRESH_TIME) {
                    NidLog.i(
                        TAG,
                        "start to refresh cookie, $lastReqRefreshTime, $curTime"
                    )
                    NaverNidConnection.refreshCookie(
                        context,
                        null, true, "sso", null, LoginDefine.TIMEOUT
                    )
                }
            }
            // The finish callback receives the last LoginResult. That is a fresh default result
            // when no login request was made.
            if (callback != null) {
                // A val copy lets the posted lambda hold a fixed value instead of the var.
                val result = loginResult
                if (context is Activity) {
                    context.runOnUiThread {
                        callback.onSSOLoginFinished(
                            result.isLoginSuccess,
                            result
                        )
                    }
                } else {
                    try {
                        NidLog.d(TAG, "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(result.isLoginSuccess, result)
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            // Only a successful login returns true. Every other path, including a cookie refresh,
            // falls through to false.
            if (loginResult.isLoginSuccess) {
                return true
            }
        } catch (e: Exception) {
            // On an exception the callback gets false with a null result. Callers must handle a
            // null LoginResult here.
            NidLog.w(TAG, e)
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginFinished(false, null) }
                } else {
                    try {
                        NidLog.d(TAG, "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(false, null)
                    } catch (e2: Exception) {
                        NidLog.w(TAG, e2)
                    }
                }
            }
        }
        return false
    }

    /**
     * 마지막 로그인 시도 유형에 따라 한 번 로그인을 시도한다.
     *
     * @return 로그인 요청을 하지 않았으면 null
     */
    @Throws(InterruptedException::class)
    fun ssoLoginAtOnce(
        context: Context,
        pref: LoginPreferenceManager,
        type: LoginType,
        lastLoggedInId: String,
        lastFailType: LoginErrorType
    ): LoginResult? {
        // Set whenever a login or logout request is made, and decides between null and the result
        // at the end.
        var needLogout = false
        var loginResult = LoginResult()
        // Cleared before anything else, so only the branches below that re-arm it schedule another
        // attempt.
        NidLoginPreferenceManager.needSSOLogin = false
        // With no previous try type, an SSO account is used only when no last-tried id is stored.
        // Otherwise nothing happens and the method returns null.
        if (type === LoginType.NONE) {
            if (lastLoggedInId.isEmpty()) {
                // The account manager supplies the SSO account's id, or null when there is none.
                val id = NidAccountManager.getSSOAccountId()
                NidLog.i(TAG, "ssoLogin() id:$id")
                if (id != null) {
                    NidLoginProcess.notifyLoginStarted(context, LoginType.TOKEN, id)
                    loginResult = NaverLoginConnection.requestLoginByToken(
                        context,
                        id,
                        NidAccountManager.getToken(id),
                        NidAccountManager.getTokenSecret(id),
                        true,
                        NidLoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.sso
                    )
                    NidLoginProcess.onLoginResult(context, LoginType.TOKEN, id, loginResult)
                    needLogout = true
                }
                // With no SSO account or a failed token login, the flag is re-armed and the last
                // try is reset to NONE with an empty id. The next ssoLogin then repeats this
                // branch.
                if (id == null || !loginResult.mLoginResultInfo.isLoginSuccess) {
                    NidLoginPreferenceManager.needSSOLogin = true
                    NidLoginPreferenceManager.lastTryLoginType = LoginType.NONE
                    NidLoginPreferenceManager.lastTryLoginId = ""
                }
            }
        } else if (type === LoginType.AUTO) {
            // An AUTO last try is retried only when the last failure was silent.
            if (lastFailType.isSilent) {
                // A group id skips the token attempt. Example: for a group id the result stays the
                // default, so the group login below runs.
                if (!NaverAccount.isGroupId(lastLoggedInId)) {
                    if (NidAccountManager.isValidToken(lastLoggedInId)) {
                        NidLoginProcess.notifyLoginStarted(
                            context,
                            LoginType.TOKEN,
                            lastLoggedInId
                        )
                        loginResult = NaverLoginConnection.requestLoginByToken(
                            context,
                            lastLoggedInId,
                            NidAccountManager.getToken(lastLoggedInId),
                            NidAccountManager.getTokenSecret(lastLoggedInId),
                            true,
                            NidLoginEntryPoint("single_sign_on"),
                            null,
                            LoginRequestReasonForStatistics.tokenRelogin
                        )
                        NidLoginProcess.onLoginResult(
                            context,
                            LoginType.TOKEN,
                            lastLoggedInId,
                            loginResult
                        )
                        needLogout = true
                    }
                }
                // The id is normalized by the account helper before the group check and the
                // get-token path below use it.
                val naverId = NaverAccount.getRidOfNaverEmail(lastLoggedInId)
                // Reached when the token attempt failed or was skipped.
                if (!loginResult.isLoginSuccess) {
                    // A group id makes a login request with the original AUTO type and the
                    // unmodified last id.
                    if (NaverAccount.isGroupId(naverId)) {
                        NidLoginProcess.notifyLoginStarted(context, type, lastLoggedInId)
                        loginResult = NaverLoginConnection.requestLogin(
                            context,
                            null,
                            lastLoggedInId,
                            true,
                            NidLoginEntryPoint("single_sign_on"),
                            null
                        )
                        NidLoginProcess.onLoginResult(
                            context,
                            type,
                            lastLoggedInId,
                            loginResult
                        )
                    } else {
                        // Other accounts get a token-issuing login only when another simple-login
                        // account may be added for this id. Otherwise the session is logged out
                        // with the limitedAccount reason.
                        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, naverId)) {
                            NidLoginProcess.notifyLoginStarted(
                                context,
                                LoginType.GET_TOKEN,
                                naverId
                            )
                            // Issues a token for the normalized id under the tokenIssuedLogin
                            // statistics reason.
                            loginResult = NaverLoginConnection.requestGetTokenLogin(
                                context, naverId, "", null, null, false, true, true, NidLoginEntryPoint("single_sign_on"),
                                null, LoginRequestReasonForStatistics.tokenIssuedLogin
                            )
                            NidLoginProcess.onLoginResult(
                                context,
                                LoginType.GET_TOKEN,
                                naverId!!,
                                loginResult
                            )
                        } else {
                            // This branch leaves loginResult unchanged, so the caller receives the
                            // earlier unsuccessful result.
                            NaverLoginConnection.requestLogout(
                                context,
                                NidCookieManager.getInstance()
                                    .getAllNidCookie(), naverId, true, true, null,
                                LoginRequestReasonForStatistics.limitedAccount
                            )
                        }
                    }
                    // Set for all three fallbacks, including the logout, so the caller always gets
                    // a non-null result after this branch.
                    needLogout = true
                }
                // An internal error re-arms the flag and keeps AUTO as the last try, so the next
                // ssoLogin repeats this branch.
                if (loginResult.mLoginResultInfo.isInternalErrorOccured) {
                    NidLoginPreferenceManager.needSSOLogin = true
                    NidLoginPreferenceManager.lastTryLoginType = LoginType.AUTO
                }
            }
        } else if (type.isSimpleLogin && lastFailType.isSilent && !isLoggedIn()
            && NidAccountManager.isValidToken(lastLoggedInId)
        ) {
            // Reached for a simple-login last try with a silent failure, while logged out, when a
            // valid token exists for the last id.
            NidLoginProcess.notifyLoginStarted(context, LoginType.TOKEN, lastLoggedInId)
            loginResult = NaverLoginConnection.requestLoginByToken(
                context,
                lastLoggedInId,
                NidAccountManager.getToken(lastLoggedInId),
                NidAccountManager.getTokenSecret(lastLoggedInId),
                true,
                NidLoginEntryPoint("single_sign_on"),
                null,
                LoginRequestReasonForStatistics.tokenAutoLogin
            )
            NidLoginProcess.onLoginResult(context, LoginType.TOKEN, lastLoggedInId, loginResult)
            // Only an internal error re-arms the flag. A normal failure leaves it cleared.
            if (loginResult.mLoginResultInfo.isInternalErrorOccured) {
                NidLoginPreferenceManager.needSSOLogin = true
            }
            needLogout = true
        }
        // Null means no request was made. The result is returned whether it succeeded or failed.
        return if (!needLogout) null else loginResult
    }

    /**
     * Builds the privacy authentication init page from the SDK's service code and environment, and
     * returns the browser intent without starting it.
     */
    override fun getPrivacyAuthPageIntent(context: Context): Intent {
        val nidSdk = NidSdk
        val env: String = nidSdk.getPrivatePageEnvironment()
        val svc: String = nidSdk.getPrivacyPageServiceCode()

        // svc and env are added as query parameters under the fixed path user2/private/auth/init.
        val builder = Uri.Builder()
            .scheme("https")
            .authority("nid.naver.com")
            .appendPath("user2")
            .appendPath("private")
            .appendPath("auth")
            .appendPath("init")
            .appendQueryParameter("svc", svc)
            .appendQueryParameter("env", env)

        // Uri.Builder encodes the query values, so raw svc and env strings can be passed.
        val authPageUrl: String = builder.build().toString()
        // The in-app browser intent is created with false for its third argument, the same as
        // openPrivacyPage.
        val intent = NidWebBrowserActivity.createIntent(
            context, authPageUrl,
            false
        )
        return intent
    }

    /**
     * Builds the same kind of address as getPrivacyAuthPageIntent, but with the setup segment, and
     * starts it at once instead of returning it.
     */
    override fun openPrivacyPage(context: Context) {
        val nidSdk = NidSdk
        val env: String = nidSdk.getPrivatePageEnvironment()
        val svc: String = nidSdk.getPrivacyPageServiceCode()

        // Only the last path segment, setup instead of init, differs from the intent builder
        // above.
        val builder = Uri.Builder()
            .scheme("https")
            .authority("nid.naver.com")
            .appendPath("user2")
            .appendPath("private")
            .appendPath("auth")
            .appendPath("setup")
            .appendQueryParameter("svc", svc)
            .appendQueryParameter("env", env)

        val authPageUrl: String = builder.build().toString()
        val intent = NidWebBrowserActivity.createIntent(
            context, authPageUrl,
            false
        )
        // Started directly on the given context. No flags are added here.
        context.startActivity(intent)
    }
}
