/*
 * Builds the notice-list web address from the base URL and app info.
 */
package com.naver.common.multiplatform.uns.usecase;

import notice.env.AppInfo;
import notice.env.NoticeUrlProvider;

import org.jetbrains.annotations.NotNull;

public final class NoticeListWebUrlUseCase {

    private final String buildNoticeListWebUrl() {
        String baseUrl = NoticeUrlProvider.INSTANCE.getBaseUrl();
        AppInfo appInfo = AppInfo.INSTANCE;
        // Read afresh on each call; the result has the form
        // <base>/app-notices/<appId>?osCode=…&osVer=…&appVer=….
        return baseUrl + "/app-notices/" + appInfo.getAppId() + "?osCode=" + appInfo.getOsCode() + "&osVer=" + appInfo.getOsVersion() + "&appVer=" + appInfo.getAppVersion();
    }

    @NotNull
    public final String getUrl() {
        return buildNoticeListWebUrl();
    }
}
