package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.ResourceIds.DrawableIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum TextStyle2 {
    BOLD(DrawableIds.icTextStyleBold),
    ITALIC(DrawableIds.icTextStyleItalic),
    UNDERLINE(DrawableIds.icTextStyleUnderline),
    CANCELLATION_LINE(DrawableIds.icTextStyleCancellationLine);
    
    /**
     * This is nullable even though every entry supplies an icon. The getter's contract still lets
     * it return null.
     */
    @Nullable
    private final Integer iconRes;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    TextStyle2(Integer iconRes) {
        this.iconRes = iconRes;
    }

    @Nullable
    public final Integer getIconRes() {
        return this.iconRes;
    }

    @NotNull
    public static EnumEntries<TextStyle2> getEntries() {
        return $ENTRIES;
    }
}
