/*
 * Lists six clear, delete, read and trash choices. Each pairs a title string resource with a
 * more-info string resource. Titles are shared: Clear and DeletePermanent have the same title, as
 * do SpamClear and SpamClearPermanent, so only the more-info text tells those pairs apart.
 */
package com.navercorp.android.mail.ui.settings;

import com.navercorp.android.mail.R;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ClearOption {
    Clear(R.string.clear_title, R.string.clear_more_info),
    SpamClearPermanent(R.string.spam_clear_title, R.string.clear_permanent_more_info),
    SpamClear(R.string.spam_clear_title, R.string.clear_more_info),
    DeletePermanent(R.string.clear_title, R.string.clear_permanent_more_info),
    Read(R.string.read_title, R.string.read_more_info),
    Trash(R.string.trash_title, R.string.trash_more_info);

    /**
     * Built once from values(), so getEntries returns the constants in declaration order, Clear
     * first and Trash last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int titleRes;
    private final int moreInfoRes;

    @NotNull
    public static EnumEntries<ClearOption> getEntries() {
        return $ENTRIES;
    }

    ClearOption(int titleRes, int moreInfoRes) {
        this.titleRes = titleRes;
        this.moreInfoRes = moreInfoRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getMoreInfoRes() {
        return this.moreInfoRes;
    }
}
