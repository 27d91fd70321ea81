/*
 * Helpers the mail app widget uses to open the app, build broadcast intents and compose list and
 * read deep-link URLs. Opening the app starts the application's configured main activity in a new,
 * cleared task. The intent is tagged as coming from the widget and carries the URL as data. The
 * URL builders put the configured URL scheme before a path string resource and append query
 * parameters, skipping any at its sentinel value. Login and statistics calls go through service
 * providers and cope with a missing service.
 */
package com.nhn.pwe.android.core.mail.appwidget.front;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.mail.core.AppIntentScheme;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginService;
import com.nhn.pwe.android.mail.core.common.service.login.LoginServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Utils for App Widget
 */
public final class MailAppWidgetUtils {
    private MailAppWidgetUtils() {
    }

    /**
     * 앱위젯 스키마 호출 버전
     */
    public static final int WIDGET_SCHEME_VERSION = 1;

    public static PendingIntent makePendingIntent(final Context context, final int requestCode,
                                                  final Class<?> widgetClass, final String action) {
        // FLAG_UPDATE_CURRENT reuses the matching pending intent for this request code and intent,
        // replacing its extras. The intent built here carries only the widget class and action.
        return PendingIntent.getBroadcast(context, requestCode, makeInentInternals(context, widgetClass, action),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent makeInentInternals(final Context context, final Class<?> widgetClass, final String action) {
        // Explicit intent addressed to the widget class, so the broadcast goes only to that
        // receiver.
        return new Intent(context, widgetClass).setAction(action);
    }

    public static void startMailActivity(Context context, SchemeTargetPage targetPage, String schemeUrl) {
        try {
            // 메인 액티비티 클래스 이름은 Application 설정에서 가져오므로
            // 앱위젯은 현재 앱의 메인 액티비티를 띄우게 된다.
            Intent openIntent = new Intent(context,
                    Class.forName(ContextProvider.getApplication().getMainActivityClassName()));

            // Write opens with ACTION_SEND. List and Read both use ACTION_VIEW and rely on the
            // data URL to choose the screen.
            if (targetPage == SchemeTargetPage.Write) {
                openIntent.setAction(Intent.ACTION_SEND);
            } else {
                openIntent.setAction(Intent.ACTION_VIEW);
            }
            openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets a non-activity context, such as a widget receiver, start the activity.
            // CLEAR_TASK drops the app's existing task so the main activity starts fresh.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            openIntent.putExtra(AppIntentScheme.KEY_INTENT_SOURCE, AppIntentScheme.VALUE_INTENT_SOURCE_WIDGET);

            // A null or empty URL leaves the intent without data.
            if (!StringUtils.isEmpty(schemeUrl)) {
                Uri data = Uri.parse(schemeUrl);
                openIntent.setData(data);
            }
            context.startActivity(openIntent);
        } catch (ClassNotFoundException e) {
            // 메인 클래스를 찾지 못한 경우 이므로 Application Config 에 입력된 메인 액티비티 이름이 잘못된 경우
            NLog.i("main Activity call Fail");
        }
    }

    public static boolean getLoginStatus() {
        LoginService mLoginService = LoginServiceProvider.createLoginService();
        // Returns false when no login service is available, so a missing service counts as logged
        // out.
        if (mLoginService == null) {
            return false;
        }
        return mLoginService.isLoggedIn();
    }

    public static void sendNClicksData(String nclicks) {
        StatsService mStatsService = CommonServiceProvider.getStatsService();
        // Drops the event when no stats service exists.
        if (mStatsService != null) {
            mStatsService.sendNclicks(nclicks);
        }
    }

    // Appwidget의 읽기 스키마 값을 가져옵니다.
    // mailbox : 메일함 Sn (null 이면 생략)
    // uid : 메일 일련번호 (0 이면 생략)
    // uidlist : 메일 일련번호 목록 (비어있으면 생략)
    // viewposition : 리스트 화면에서 선택한 위치 (-1 이면 생략)
    // version : appwidget call version
    public static String getReadUrlSchemeWithList(final Integer mailbox, final int messageSn, final int mid, final String nclicks,
                                                  final int viewPosition) {
        // For mailbox 3, messageSn 100, nclicks "1,2", viewPosition 0 and mid 1 this yields scheme
        // + path + "?mailbox=3&uid=100&uidlist=1,2&viewposition=0&version=1". The nclicks argument
        // fills the uidlist parameter.
        StringBuilder builder = new StringBuilder();
        String readUrlPath = ContextProvider.getContext().getString(R.string.appwidget_action_read);
        builder.append(ContextProvider.getApplication().getConfiguration().getUrlScheme()).append(readUrlPath)
                .append("?");
        if (mailbox != null) {
            builder.append("mailbox=").append(mailbox.toString()).append("&");
        }
        if (messageSn != 0) {
            builder.append("uid=").append(messageSn).append("&");
        }
        if (!StringUtils.isEmpty(nclicks)) {
            builder.append("uidlist=").append(nclicks).append("&");
        }
        if (viewPosition != -1) {
            builder.append("viewposition=").append(viewPosition).append("&");
        }
        // version comes from mid and is always appended last. It follows the "&" left by whichever
        // optional parameter came before, so the URL never ends in "&".
        builder.append("version=").append(mid);
        return builder.toString();
    }

    // mailbox : 메일함 Sn (null 이면 생략)
    // version : appwidget call version
    public static String getListUrlScheme(Integer mailbox, int mid) {
        // With mailbox null and mid 1 the result is scheme + path + "?version=1"; with mailbox 3
        // it is "?mailbox=3&version=1".
        StringBuilder builder = new StringBuilder();
        String listUrlPath = ContextProvider.getContext().getString(R.string.appwidget_action_list);
        builder.append(ContextProvider.getApplication().getConfiguration().getUrlScheme()).append(listUrlPath)
                .append("?");

        if (mailbox != null) {
            builder.append("mailbox=").append(mailbox.toString()).append("&");
        }

        builder.append("version=").append(mid);
        return builder.toString();
    }

    /**
     * Target screen for startMailActivity; only Write changes the intent action.
     */
    public static enum SchemeTargetPage {
        List, Read, Write
    }
}
