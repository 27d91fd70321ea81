package com.navercorp.nid.browser.plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import java.util.Locale
import java.util.regex.Pattern

/**
 * Tells from a URL what the login web pages ask for: the end of the in-app web flow, a login,
 * one-time-number login or logout page, the social-account (IDP) join and update results, a sound
 * captcha, a confirmed scheme login, and the pages whose result the native login takes over.
 */
open class NidLoginPlugin(private val activity: Activity) {

    companion object {
        const val TAG = "NidLoginPlugin"

        /** The SDK's own end-of-flow addresses (LoginDefine.FINAL_URL and the nid host's form). */
        private val FINAL_URLS = listOf(
            LoginDefine.FINAL_URL,
            LoginDefine.FINAL_URL.replaceFirst("http://", "https://"),
            "http://nid.naver.com/com.nhn.login_global/inweb/finish",
            "https://nid.naver.com/com.nhn.login_global/inweb/finish",
        )

        /** No scheme, so both http and https match. */
        private const val LOGIN_URL_PATH = "://nid.naver.com/nidlogin.login"
        private const val REMOTE_LOGIN_URL_PATH = "://nid.naver.com/nidlogin.remote"
        private const val LOGOUT_URL_PATH = "://nid.naver.com/nidlogin.logout"
        private const val OTN_LOGIN_URL_PREFIX = "https://nid.naver.com/nidlogin.login?mode=number"

        /** Whole-URL patterns of the login and OAuth pages whose result the native login handles. */
        private const val LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?"
        private const val OAUTH_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?"

        /**
         * Result pages of the social-account (IDP) join and update flows, of a scheme login and of
         * a sign-up. No address in the code names these pages: these addresses are this build's
         * choice, kept here in one place.
         */
        private const val IDP_PATH = "://nid.naver.com/user2/api/idp/"
        private const val IDP_JOIN_SUCCESS = IDP_PATH + "join/success"
        private const val IDP_JOIN_NEED_UPDATE = IDP_PATH + "join/update"
        private const val IDP_UPDATE_SUCCESS = IDP_PATH + "update/success"
        private const val IDP_UPDATE_FAIL = IDP_PATH + "update/fail"
        private const val SCHEME_LOGIN_CONFIRM = "://nid.naver.com/login/scheme/confirm"
        private const val REGISTER_SUCCESS = "://nid.naver.com/user2/join/success"

        private const val SOUND_CAPTCHA_HOST = "://soundcaptcha.naver.com/"

        private fun String?.has(part: String): Boolean = this != null && this.contains(part, ignoreCase = true)
    }

    /** The page that tells that a new account was registered: the page behind it must reload. */
    fun isRegisteringSuccess(url: String?): Boolean = url.has(REGISTER_SUCCESS)

    /** The end of the in-app web flow (also the mobile home page the flow falls back to). */
    fun isFinalUrl(url: String?): Boolean {
        if (url == null) return false
        return FINAL_URLS.any { url.equals(it, ignoreCase = true) } ||
            url.equals("http://m.naver.com/", ignoreCase = true) ||
            url.equals("https://m.naver.com/", ignoreCase = true) ||
            url.equals("http://m.naver.com", ignoreCase = true) ||
            url.equals("https://m.naver.com", ignoreCase = true) ||
            url.lowercase(Locale.ROOT).startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=")
    }

    /** 0 another page, 1 the login page, 2 the one-time-number (remote) login page, 3 logout. */
    fun isLoginUrl(url: String?): Int {
        if (url == null) return 0
        return when {
            url.contains(LOGIN_URL_PATH) -> if (url.startsWith(OTN_LOGIN_URL_PREFIX)) 2 else 1
            url.contains(REMOTE_LOGIN_URL_PATH) -> 2
            url.contains(LOGOUT_URL_PATH) -> 3
            else -> 0
        }
    }

    /**
     * Outside the login web view, a login page opens the native login (or closes this screen when
     * it was opened from a login screen), a one-time-number page says it is not supported and
     * opens the native login, and a logout page logs out. True when the page must not load.
     */
    fun processUrl(isLoginWebView: Boolean, url: String?, logoutEventCallback: LogoutEventCallback?): Boolean {
        if (isLoginWebView) return false
        return when (isLoginUrl(url)) {
            1 -> {
                if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(activity)) {
                    activity.finish()
                } else {
                    NidLoginManager.startLoginActivityForResult(activity, 0)
                }
                true
            }
            2 -> {
                NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                NidLoginManager.startLoginActivityForResult(activity, 0)
                true
            }
            3 -> {
                NidLog.d(TAG, "processUrl() | logout")
                NidLoginManager.nonBlockingLogout(activity, true, logoutEventCallback)
                true
            }
            else -> false
        }
    }

    fun isSnsUserUpdateSuccessUrl(url: String?): Boolean = url.has(IDP_UPDATE_SUCCESS)

    fun isSnsUserUpdateFailUrl(url: String?): Boolean = url.has(IDP_UPDATE_FAIL)

    fun isSnsJoinSuccessUrl(url: String?): Boolean = url.has(IDP_JOIN_SUCCESS)

    fun isSnsJoinRequestUpdateUrl(url: String?): Boolean = url.has(IDP_JOIN_NEED_UPDATE)

    /** A sound captcha file (…wav) on the captcha host. */
    fun isSoundCaptchaUrl(url: String?): Boolean = url.has(SOUND_CAPTCHA_HOST) && url!!.endsWith("wav")

    fun isSchemeLoginConfirmUrl(url: String?): Boolean = url.has(SCHEME_LOGIN_CONFIRM)

    /** A login or OAuth page whose XML result the native login requests (second authentication). */
    fun isAuthFinalForXML(url: String?): Boolean =
        url != null && (Pattern.matches(LOGIN_URL_PATTERN, url) || Pattern.matches(OAUTH_URL_PATTERN, url))

    /** mailto: and tel: open the mail and dial apps; true when one was started. */
    fun processExtensionUrl(url: String?): Boolean {
        if (url == null) return false
        val action = when {
            url.startsWith("mailto:") -> Intent.ACTION_SENDTO
            url.startsWith("tel:") -> Intent.ACTION_DIAL
            else -> return false
        }
        return runCatching { activity.startActivity(Intent(action, Uri.parse(url))) }.isSuccess
    }
}
