/*
 * Enumerates four text styles, each with an icon drawable id. getEntries returns them in
 * declaration order.
 */
package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.R;

import com.navercorp.android.mail.ResourceIds.DrawableIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum TextStyle2 {
    BOLD(R.drawable.ic_text_style_bold),
    ITALIC(R.drawable.ic_text_style_italic),
    UNDERLINE(R.drawable.ic_text_style_underline),
    CANCELLATION_LINE(R.drawable.ic_text_style_cancellation_line);
    
    /**
     * The icon id is stored as a nullable Integer, although every constant here passes a resource
     * id. getIconRes can therefore be null by type, but not for these four.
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
