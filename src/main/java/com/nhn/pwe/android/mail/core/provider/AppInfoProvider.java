/*
 * Builds AppInfo descriptors for the outside apps the mail client can hand off to, each made of
 * string and drawable resource ids, through one shared instance. Each call returns a new AppInfo,
 * so nothing is cached. The contact and calendar lookups read the app type from the configuration
 * reached through ContextProvider, so ContextProvider must be initialized before they are called.
 */
package com.nhn.pwe.android.mail.core.provider;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.AppInfo;

public class AppInfoProvider {

    /**
     * Created during class initialization, so getInstance never returns null.
     */
    private static AppInfoProvider instance = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return instance;
    }

    public AppInfo getKakaoInfo() {
        // An Android resource id is never 0, so 0 marks the slots this target leaves empty, here
        // the fourth and fifth.
        return new AppInfo(R.string.kakao_packagename, R.string.profile_share_kakaotalk_popup, R.drawable.btn_kakaotalk, 0, 0);
    }

    public AppInfo getLineInfo() {
        return new AppInfo(R.string.line_packagename, R.string.profile_share_line_popup, R.drawable.btn_line_messenger, 0, 0);
    }

    public AppInfo getBandInfo() {
        return new AppInfo(R.string.band_packagename, R.string.profile_share_band_popup, R.drawable.btn_band, 0, 0);
    }

    public AppInfo getContactInfo() {
        // The checks run in order, so a configuration that matches both of the first two app types
        // gets the first result, and one that matches neither falls through to the last branch.
        if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
            return new AppInfo(R.string.naver_contact_packagename, R.string.profile_share_naver_contacts_popup, 0, 0, 0);
        } else if (ContextProvider.getApplication().getConfiguration().getAppType().isNCS()) {
            // Only this branch fills the fourth slot, the one named as an install URL.
            return new AppInfo(R.string.ncs_contact_packagename, R.string.ncs_contact_appname, 0, R.string.ncs_contact_installUrl, 0);
        } else {
            return new AppInfo(R.string.works_contact_packagename, R.string.works_contact_appname, 0, 0, 0);
        }
    }

    public AppInfo getCalendarInfo() {
        if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
            // Every branch here fills the fifth slot, the one named as a URL scheme, and leaves
            // the drawable at 0.
            return new AppInfo(R.string.naver_calendar_packagename, R.string.naver_calendar_appname, 0, 0, R.string.naver_calendar_url_scheme);
        } else if (ContextProvider.getApplication().getConfiguration().getAppType().isNCS()) {
            return new AppInfo(R.string.ncs_calendar_packagename, R.string.ncs_calendar_appname, 0, 0, R.string.ncs_calendar_url_scheme);
        } else {
            return new AppInfo(R.string.works_calendar_packagename, R.string.works_calendar_appname, 0, 0, R.string.works_calendar_url_scheme);
        }
    }

    public AppInfo getNaverAppInfo() {
        return new AppInfo(R.string.naver_app_packagename, R.string.profile_share_naverapp_popup, 0, 0, 0);
    }

    public AppInfo getOfficeInfo() {
        return new AppInfo(R.string.office_packagename, R.string.office_appname, 0, 0, 0);
    }

}
