/*
 * Gives each of five text sizes a percentage, a font modifier, a string resource id and a
 * lowercase script keyword, all read through the four getters.
 */
package com.navercorp.android.mail.ui.body;

import com.navercorp.android.mail.R;

import com.navercorp.android.mail.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FontSize {
    /**
     * Percent and modifier fall together from top to bottom: BIG_BIG is 200 and +8, NORMAL is 100
     * and 0, and SMALL_SMALL is 50 and -8.
     */
    BIG_BIG(200, 8, R.string.font_size_very_large, "verylarge"),
    BIG(150, 4, R.string.font_size_large, "large"),
    NORMAL(100, 0, R.string.font_size_normal, "normal"),
    SMALL(75, -4, R.string.font_size_small, "small"),
    SMALL_SMALL(50, -8, R.string.font_size_very_small, "verysmall");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int fontModifier;
    private final int fontPercent;

    @NotNull
    private final String scriptString;
    private final int stringResId;

    /**
     * Arguments come in the order percent, modifier, resource id, script string. The first two are
     * both ints, so swapping them would still compile.
     */
    FontSize(int fontPercent, int fontModifier, int stringResId, String scriptString) {
        this.fontPercent = fontPercent;
        this.fontModifier = fontModifier;
        this.stringResId = stringResId;
        this.scriptString = scriptString;
    }

    @NotNull
    public static EnumEntries<FontSize> getEntries() {
        return $ENTRIES;
    }

    public final int getFontModifier() {
        return this.fontModifier;
    }

    public final int getFontPercent() {
        return this.fontPercent;
    }

    @NotNull
    public final String getScriptString() {
        return this.scriptString;
    }

    public final int getStringResId() {
        return this.stringResId;
    }
}
