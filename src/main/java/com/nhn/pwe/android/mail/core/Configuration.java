/*
 * Declares getters only; the values come from an implementing class. Base URLs, service names,
 * size and count limits and feature switches are all read through this one interface, so code can
 * branch on the app kind without knowing the concrete configuration.
 */
package com.nhn.pwe.android.mail.core;

/**
 * What the mail app is built for: its kind, its phase, the servers it talks to and its limits.
 * AppConfiguration gives the values of the app.
 */
public interface Configuration {

    /**
     * Each check compares against one constant, so exactly one of isNaver, isWorks and isNCS is
     * true for any value.
     */
    enum AppType {
        Naver_APP, WORKS_APP, NCS_APP;

        public boolean isNaver() {
            return this == Naver_APP;
        }

        public boolean isWorks() {
            return this == WORKS_APP;
        }

        public boolean isNCS() {
            return this == NCS_APP;
        }
    }

    /**
     * REAL is the only phase, so getAppPhase has a single possible non-null value.
     */
    enum AppPhase {
        REAL
    }

    String getDefaultAgent();

    String getMailApiBaseUrl();

    AppType getAppType();

    AppPhase getAppPhase();

    String getAttachmentApiBaseUrl();

    String getTranslateApiBaseUrl();

    String getGCMServiceId();

    long getAttachFileMaxSize();

    String getAttachmentDownloadBaseUrl();

    String getBigFileApiBaseUrl();

    int getBigFileMaxCount();

    long getBigFileMaxSize();

    String getContactApiBaseUrl();

    String getDocThumbnailSourceId();

    String getMailBaseUrl();

    String getMailDomain();

    long getMailSendingInterval();

    String getNaverNoticeServiceName();

    String getNclicksServiceName();

    String getNeloAppId();

    String getPushServiceName();

    String getSeshatKey();

    String getSimpleName();

    String getStatsAppName();

    String getStatsServiceName();

    String getTranslateServiceCode();

    String getUrlScheme();

    String getXXDriveAppName();

    boolean isBigFileUse();

    boolean isExternalPop3Use();

    boolean isHideImageUse();
}
