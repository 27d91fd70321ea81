/*
 * Enumerates four font sizes. Each carries a title string resource, an icon drawable and a float
 * size, all read through getters. getEntries returns them in declaration order.
 */
package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.R;

import com.navercorp.android.mail.ResourceIds.DrawableIds;
import com.navercorp.android.mail.ResourceIds.StringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FontSizeOption {
    SMALL(R.string.fontSizeSmall, R.drawable.ic_font_size_small, 12.0f),
    NORMAL(R.string.fontSizeNormal, R.drawable.ic_font_size_normal, 15.0f),
    BIG(R.string.fontSizeBig, R.drawable.ic_font_size_big, 18.0f),
    /**
     * Sizes rise in declaration order, from 12.0 for SMALL to 22.0 for BIGBIG, so walking the
     * entries gives the smallest first.
     */
    BIGBIG(R.string.fontSizeBigBig, R.drawable.ic_font_size_big_big, 22.0f);
    
    private final int iconRes;
    private final float size;
    private final int titleRes;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Parameters arrive as title, icon, size, which differs from the field declaration order. The
     * two int resource ids would swap silently if reordered.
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
