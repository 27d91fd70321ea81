/*
 * Key strings for stored values: skipped notice ids, and an app update's version code and version
 * name.
 */
package com.naver.common.multiplatform.uns.datastore;

import org.jetbrains.annotations.NotNull;

public final class UnsDataStoreKeys {

    @NotNull
    public static final String SKIP_NOTICE_IDS_KEY = "skip_notice_ids";

    @NotNull
    public static final String APP_UPDATE_VERSION_CODE_KEY = "app_update_version_code";

    @NotNull
    public static final String APP_UPDATE_VERSION_NAME_KEY = "app_update_version_name";
}
