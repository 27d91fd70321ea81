/*
 * Holds intent actions, widget actions, extra keys and paging limits for the mail app widget.
 * Action strings start with the application's package name, read when the class is first loaded.
 * ContextProvider must therefore already hold the application at that point. Extra keys are plain
 * strings.
 */
package com.nhn.pwe.android.core.mail.appwidget.front;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * Class for shared codes and constant values of Mail App Widget.
 */
public final class MailAppWidgetConstant {
    /**
     * Private constructor; only static members are used.
     */
    private MailAppWidgetConstant() {
    }

    /**
     * <pre>
     * 앱위젯에서 사용하는 인텐트 액션
     *  - ACTION_SYNCHRONIZED : 메일 싱크
     *  - ACTION_LOGOUT : 로그아웃
     *  - ACTION_LOGIN : 로그인
     *  - ACTION_FOLDER_CHANGED : 설정에서 기본 메일함 변경 여부
     *  </pre>
     */
    private static final String PREFIX = ContextProvider.getApplication().getPackageName();
    /**
     * With package "a.b" this yields "a.b.intent.action.SYNCHRONIZED".
     */
    public static final String ACTION_SYNCHRONIZED = PREFIX + ".intent.action.SYNCHRONIZED";
    public static final String ACTION_LOGOUT = PREFIX + ".intent.action.LOGOUT";
    public static final String ACTION_LOGIN = PREFIX + ".intent.action.LOGIN";
    public static final String ACTION_FOLDER_CHANGED = PREFIX + ".intent.action.FOLDERCHANGED";

    public static final int APPWIDGET_MAIL_ITEM_COUNT_PER_PAGE = 5;
    /**
     * Items per page in landscape: two instead of five.
     */
    public static final int APPWIDGET_LANDSACPE_MAIL_ITEM_COUNT_PER_PAGE = 2;
    /**
     * Five pages of five items, so at most 25 mails.
     */
    public static final int APPWIDGET_MAIL_MAX_ITEM_COUNT = APPWIDGET_MAIL_ITEM_COUNT_PER_PAGE * 5;

    /**
     * Widget button actions are namespaced with the package name followed by ".MailAppWidget.".
     */
    public static final String APPWIDGET_NEXT_MESSAGES = PREFIX + ".MailAppWidget.APPWIDGET_NEXT_MESSAGES";
    public static final String APPWIDGET_SELECTED_MESSAGE = PREFIX + ".MailAppWidget.APPWIDGET_SELECTED_MESSAGE";
    public static final String APPWIDGET_WRITE_MESSAGE = PREFIX + ".MailAppWidget.APPWIDGET_WRITE_MESSAGE";
    public static final String APPWIDGET_SYNC_MESSAGE = PREFIX + ".MailAppWidget.APPWIDGET_SYNC_MESSAGE";
    public static final String APPWIDGET_FOLDER_OPEN = PREFIX + ".MailAppWidget.APPWIDGET_FOLDER_OPEN";
    public static final String APPWIDGET_DUMMY = PREFIX + ".MailAppWidget.APPWIDGET_DUMMY";

    /**
     * Extra keys carry no package prefix.
     */
    public static final String APPWIDGET_EXTRA_PAGE_INDEX = "appwidgetExtraPageIndex";
    public static final String APPWIDGET_EXTRA_WIDGET_ID = "appwidgetExtraWidgetID";
    public static final String APPWIDGET_EXTRA_MAILSN = "appwidgetExtraMailSN";

}
