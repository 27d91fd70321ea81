package com.navercorp.android.mail.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import org.jetbrains.annotations.NotNull;

public final class DefaultTypography {

    @NotNull
    private static final Typography Typography;

    static {
        // In the Typography mask 32255, only bit 9 (bodyLarge) is clear. In the TextStyle mask
        // 16645977, bit 5 is also clear, so fontFamily is applied here. Line height works out to
        // 24 / 16 = 1.5 × size.
        FontFamily fontFamily = FontFamily.Companion.getDefault();
        // Only bodyLarge is overridden; every other style keeps the Material default.
        Typography = new Typography(null, null, null, null, null, null, null, null, null, new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, fontFamily, null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), null, null, null, null, null, 32255, null);
    }

    @NotNull
    public static final Typography getTypography() {
        return Typography;
    }
}
