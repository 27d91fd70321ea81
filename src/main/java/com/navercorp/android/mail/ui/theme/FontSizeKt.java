package com.navercorp.android.mail.ui.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.navercorp.android.mail.data.model.FontSize;

import org.jetbrains.annotations.NotNull;

public final class FontSizeKt {

    /**
     * This is a static local, so reads are not tracked one by one. Providing a new value
     * recomposes everything under the provider. Reads with no provider get NORMAL.
     */
    @NotNull
    private static final ProvidableCompositionLocal<FontSize> LocalFontSize = CompositionLocalKt.staticCompositionLocalOf(FontSizeKt::defaultFontSize$lambda$0);

    private static final FontSize defaultFontSize$lambda$0() {
        return FontSize.NORMAL;
    }

    @NotNull
    public static final ProvidableCompositionLocal<FontSize> getLocalFontSize() {
        return LocalFontSize;
    }
}
