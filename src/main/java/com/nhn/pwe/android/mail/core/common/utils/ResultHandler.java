package com.nhn.pwe.android.mail.core.common.utils;

import android.support.annotation.Nullable;

/**
 * Takes the result of a background call on the UI thread (UIUtils.runAsync); null when the call
 * failed or returned null.
 */
public interface ResultHandler<T> {

    void handleResult(@Nullable T resultData);
}
