/*
 * Delegates each NidNotificationActions call to an implementation supplied through inject and
 * keeps its failures away from callers. Every delegated call runs in runCatching. A thrown
 * exception is logged to NidNelo under the method's name and replaced by false, null, Unit or the
 * caller's own Bundle. The two channel id getters are the only overridden members that answer
 * without the injected implementation. inject must run before delegation can succeed.
 */
package com.navercorp.nid.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import java.util.HashMap

/**
 * NidNotification
 *
 * Push notification 관련 기능을 inject 된 [NidNotificationActions] 에 위임한다.
 * 실패 시 NidNelo 에 기록하고 기본값(false, null, 전달받은 Bundle)을 반환한다.
 */
@Keep
object NidNotification : NidNotificationActions {

    const val TAG = "NidNotification"

    /**
     * Reading this lateinit field before inject throws UninitializedPropertyAccessException. Each
     * wrapper's runCatching catches it, so calls made before inject log an error and return their
     * default instead of crashing.
     */
    private lateinit var actions: NidNotificationActions

    /**
     * A later call replaces the implementation used by every call that follows.
     */
    fun inject(actions: NidNotificationActions) {
        this.actions = actions
    }

    /**
     * Returns a fixed channel id without touching actions, so it works even before inject.
     */
    override fun getNAVERAPP_CHANNEL_ID_TWO_STEP(): String =
        "b_login_2nd_auth_notification"

    override fun getNAVERAPP_CHANNEL_ID_NAVER_SIGN(): String =
        "b_naver_sign_notification"

    /**
     * runCatching catches any Throwable from the delegate. onFailure logs it with a label naming
     * this method, then getOrElse turns the failure into false.
     */
    override fun isEnableNotificationChannel(channelId: String): Boolean = runCatching {
        actions.isEnableNotificationChannel(channelId)
    }.onFailure {
        NidNelo.error("NidNotification::isEnableNotificationChannel(channelId)", it)
    }.getOrElse { false }

    override fun isNidServiceId(serviceId: String, sessionKey: String?): Boolean = runCatching {
        actions.isNidServiceId(serviceId, sessionKey)
    }.onFailure {
        NidNelo.error("NidNotification::isNidServiceId(serviceId, sessionKey)", it)
    }.getOrElse { false }

    override fun isNaverSignNotificationType(pushValueMap: HashMap<String, String>): Boolean =
        runCatching {
            actions.isNaverSignNotificationType(pushValueMap)
        }.onFailure {
            NidNelo.error("NidNotification::isNaverSignNotificationType(pushValueMap)", it)
        }.getOrElse { false }

    /**
     * pushValueMap 에 따라 Intent 를 생성한다.
     *
     * @param context               Intent 생성을 위한 Context
     * @param pushValueMap          Intent 생성을 위한 Push 데이터
     * @return                      생성된 Intent, 실패 시 null
     */
    override fun getIntent(context: Context, pushValueMap: HashMap<String, String>): Intent? =
        runCatching {
            // A null result can mean either that the delegate returned null or that it threw,
            // because getOrNull maps a failure to null.
            actions.getIntent(context, pushValueMap)
        }.onFailure {
            NidNelo.error("NidNotification::getIntent(context, pushValueMap)", it)
        }.getOrNull()

    /**
     * getOrDefault(Unit) keeps the return type Unit, so a failure is only logged and then ignored.
     */
    override fun removeNotification() = runCatching {
        actions.removeNotification()
    }.onFailure {
        NidNelo.error("NidNotification::removeNotification()", it)
    }.getOrDefault(Unit)

    override fun updatePushToken(context: Context, pushToken: String?) = runCatching {
        actions.updatePushToken(context, pushToken)
    }.onFailure {
        NidNelo.error("NidNotification::updatePushToken(context, pushToken)", it)
    }.getOrDefault(Unit)

    override fun isDidCardResetPush(intent: Intent): Boolean = runCatching {
        actions.isDidCardResetPush(intent)
    }.onFailure {
        NidNelo.error("NidNotification::isDidCardResetPush(intent)", it)
    }.getOrElse { false }

    override fun ifDidCardPushAndShouldNotify(intent: Intent): Boolean = runCatching {
        actions.ifDidCardPushAndShouldNotify(intent)
    }.onFailure {
        NidNelo.error("NidNotification::ifDidCardPushAndShouldNotify(intent)", it)
    }.getOrElse { false }

    override fun ifNidPushAndShouldNotify(intent: Intent): Boolean = runCatching {
        actions.ifNidPushAndShouldNotify(intent)
    }.onFailure {
        NidNelo.error("NidNotification::ifNidPushAndShouldNotify(intent)", it)
    }.getOrElse { false }

    override fun isNotifyNotificationTypeWhenLoggedOut(intent: Intent): Boolean = runCatching {
        actions.isNotifyNotificationTypeWhenLoggedOut(intent)
    }.onFailure {
        NidNelo.error("NidNotification::isNotifyNotificationTypeWhenLoggedOut(intent)", it)
    }.getOrElse { false }

    /**
     * @param context               Context
     * @param pushPayload           이전 Bundle
     * @return                      가공된 Bundle, 실패 시 pushPayload
     */
    override fun replaceBundleWhenNidNotificationType(context: Context, pushPayload: Bundle): Bundle = runCatching {
        // On failure the untouched pushPayload is returned, so the caller still receives the
        // Bundle it passed in.
        actions.replaceBundleWhenNidNotificationType(context, pushPayload)
    }.onFailure {
        NidNelo.error("NidNotification::replaceBundleWhenNidNotificationType(context, pushPayload)", it)
    }.getOrDefault(pushPayload)

    override fun isNidBundle(pushPayload: Bundle): Boolean = runCatching {
        actions.isNidBundle(pushPayload)
    }.onFailure {
        NidNelo.error("NidNotification::isNidBundle(pushPayload)", it)
    }.getOrElse { false }
}
