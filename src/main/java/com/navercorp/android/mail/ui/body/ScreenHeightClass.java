package com.navercorp.android.mail.ui.body;

import androidx.compose.runtime.Composer;

import com.navercorp.android.mail.util.ScreenStyleUtil;
import com.navercorp.android.mail.util.WidthSizeClass;

/**
 * ScreenStyleUtil's composable in its compiled form, called with the calling composable's
 * composer: from Kotlin the Compose compiler would append a second composer to the Java method.
 */
final class ScreenHeightClass {
    private ScreenHeightClass() {
    }

    static WidthSizeClass of(Composer composer) {
        return ScreenStyleUtil.calculateScreenStyleByWindowSizeHeight(null, composer, 0, 1);
    }
}
