package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.ResourceIds.DrawableIds;
import com.navercorp.android.mail.ResourceIds.StringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Entries are declared in ascending size (12, 15, 18, 22), so declaration order is size order.
 */
public enum FontSizeOption {
    SMALL(StringIds.fontSizeSmall, DrawableIds.icFontSizeSmall, 12.0f),
    NORMAL(StringIds.fontSizeNormal, DrawableIds.icFontSizeNormal, 15.0f),
    BIG(StringIds.fontSizeBig, DrawableIds.icFontSizeBig, 18.0f),
    BIGBIG(StringIds.fontSizeBigBig, DrawableIds.icFontSizeBigBig, 22.0f);
    
    private final int iconRes;
    private final float size;
    private final int titleRes;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The parameter order is title, icon, size. Title and icon are both int, so swapping them
     * still compiles.
     */
    FontSizeOption(int titleRes, int iconRes, float size) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.size = size;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final float getSize() {
        return this.size;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    @NotNull
    public static EnumEntries<FontSizeOption> getEntries() {
        return $ENTRIES;
    }
}
