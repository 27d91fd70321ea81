/*
 * Declares the contract for handling this library's push notifications: telling its pushes apart
 * by Bundle, Intent, map or service id, deciding whether they should be shown, turning them into
 * an Intent to open, and managing the push token, notification channels and posted notifications.
 */
package com.navercorp.nid.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.HashMap;

import kotlin.Deprecated;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep()
public interface NidNotificationActions {

    @NotNull
    String getNAVERAPP_CHANNEL_ID_NAVER_SIGN();

    @NotNull
    String getNAVERAPP_CHANNEL_ID_TWO_STEP();

    boolean isNidBundle(@NotNull Bundle bundle);

    void updatePushToken(@NotNull Context context, @Nullable String pushToken);

    @Deprecated(message = "Use ifNidPushAndShouldNotify(intent: Intent) instead", replaceWith = @ReplaceWith(expression = "ifNidPushAndShouldNotify(intent = intent)", imports = {"com.navercorp.nid.notification.NidNotificationActions.ifNidPushAndShouldNotify"}))
    boolean isNotifyNotificationTypeWhenLoggedOut(@NotNull Intent intent);

    boolean ifNidPushAndShouldNotify(@NotNull Intent intent);

    @NotNull
    Bundle replaceBundleWhenNidNotificationType(@NotNull Context context, @NotNull Bundle extras);

    boolean isNaverSignNotificationType(@NotNull HashMap<String, String> nidNotificationBundle);

    /**
     * The result is nullable, so callers must check it before using it.
     */
    @Nullable
    Intent getIntent(@NotNull Context context, @NotNull HashMap<String, String> nidNotificationBundle);

    void removeNotification();

    boolean ifDidCardPushAndShouldNotify(@NotNull Intent intent);

    boolean isDidCardResetPush(@NotNull Intent intent);

    boolean isEnableNotificationChannel(@NotNull String serviceId);

    /**
     * Only bundleServiceId may be null; serviceId must always be supplied.
     */
    boolean isNidServiceId(@NotNull String serviceId, @Nullable String bundleServiceId);
}
