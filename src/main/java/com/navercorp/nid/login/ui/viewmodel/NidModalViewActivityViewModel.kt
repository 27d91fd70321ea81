/*
 * Keeps the lifecycle options and callback of a modal login activity. parseIntent reads the launch
 * extras, and the activity then queries the finish-on-pause, finish-on-stop and finish-on-logout
 * flags. Events are forwarded to an optional NidModalViewCallback. Data from an expired-token
 * event is stored so it can be fetched once later.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import auth.user.LoginMethodType
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import login.entrypoint.NidLoginEntryPoint
import com.navercorp.nid.webkit.NidWebViewUtil

/**
 * ### ModalView의 LifeCycle을 처리하는 ViewModel
 */
@Keep
internal class NidModalViewActivityViewModel: ViewModel() {

    companion object {
        const val TAG = "NidModalViewActivityViewModel"
    }

    private var isFinishWhenOnPauseState: Boolean = false

    private var isFinishWhenOnStopState: Boolean = false

    private var isFinishWhenLogout: Boolean = true

    private var isAlreadyShowModalView: Boolean = false

    /**
     * While no callback has been set, every forwarding method below does nothing.
     */
    private var callback: NidModalViewCallback? = null

    private var isAuthOnly: Boolean = false
    private var passedId: String? = null
    private var message: String? = null

    private var fullUrl: String? = null
    private var referrer: String? = null

    fun setCallback(callback: NidModalViewCallback) {
        this.callback = callback
    }

    fun isModalViewFinishWhenOnPauseState(): Boolean { return isFinishWhenOnPauseState }

    fun isModalViewFinishWhenOnStopState(): Boolean { return isFinishWhenOnStopState }

    fun isModalViewFinishWhenLogout(): Boolean { return isFinishWhenLogout }

    fun isAlreadyShowModalView(): Boolean { return isAlreadyShowModalView }

    fun setAlreadyShowModalView(isAlreadyShowModalView: Boolean) {
        this.isAlreadyShowModalView = isAlreadyShowModalView
    }

    fun onSuccess() {
        callback?.onSuccess()
    }

    /**
     * The values are stored before forwarding, so fetchDataWhenExpiredCase can return them later
     * even if no callback is set.
     */
    fun onExpiredToken(passedId: String?, message: String?, isAuthOnly: Boolean) {
        this.passedId = passedId
        this.message = message
        this.isAuthOnly = isAuthOnly

        callback?.onExpiredToken(passedId, message, isAuthOnly)
    }

    fun onCancel() {
        callback?.onCancel()
    }

    fun openPasskeyBridge(isFromPasskeyToken: Boolean) {
        callback?.openPasskeyBridge(isFromPasskeyToken)
    }

    fun onTransaction(type: LoginMethodType) {
        callback?.onTransaction(type)
    }

    /**
     * Read-once: returns the stored triple and then resets it, so a second call returns null,
     * null, false.
     */
    fun fetchDataWhenExpiredCase(): Triple<String?, String?, Boolean> {
        val data = Triple(passedId, message, isAuthOnly)

        passedId = null
        message = null
        isAuthOnly = false

        return data
    }

    /**
     * Depends on fullUrl from parseIntent, which is null before that call.
     */
    fun isRealName(): Boolean = NidWebViewUtil.isRealNameUrl(fullUrl)

    /**
     * referrer is null only before parseIntent runs, since parseIntent falls back to "undefined";
     * both paths yield an "undefined" entry point.
     */
    fun getEntryPoint(): NidLoginEntryPoint {
        return if (referrer == null) {
            NidLoginEntryPoint("undefined")
        } else {
            NidLoginEntryPoint(referrer!!)
        }
    }

    fun parseIntent(intent: Intent) {
        fullUrl = intent.getStringExtra("FULL_URL")
        // When the extras are absent, finish on logout defaults to true and finish on pause and on
        // stop default to false.
        isFinishWhenLogout = intent.getBooleanExtra("IS_FINISH_WHEN_LOGOUT", true)
        isFinishWhenOnPauseState = intent.getBooleanExtra("finish_when_on_pause_state", false)
        isFinishWhenOnStopState = intent.getBooleanExtra("finish_when_on_stop_state", false)
        referrer = intent.getStringExtra("login_referrer") ?: "undefined"
        // A referrer containing the checked host is collapsed to "my"; any other referrer keeps
        // its full value.
        if (referrer!!.contains("my.naver.com")) referrer = "my"
    }
}
