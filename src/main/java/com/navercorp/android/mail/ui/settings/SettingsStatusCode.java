/*
 * Lists fourteen settings status codes. Each has a numeric id and an optional UIText message, and
 * isFailure marks the error states.
 */
package com.navercorp.android.mail.ui.settings;

import com.navercorp.android.mail.R;
import com.navercorp.android.mail.ui.common.UIText;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ids are not contiguous (1, 3, 4, 5, 10, 12, 13 and so on), so no code can be found by
 * indexing with its id.
 */
public enum SettingsStatusCode {
    I_NEW(1, new UIText.UITextResource(R.string.status_new)),
    I_CONFIRM(3, new UIText.UITextResource(R.string.status_confirm)),
    I_CONFIRM_FAIL(4, new UIText.UITextResource(R.string.status_fail)),
    /**
     * All three SUCCESS constants carry a null comment, so callers of getComment must handle null.
     * Several other codes share a resource: I_NEW and R_CHECK both use status_new.
     */
    I_CONFIRM_SUCCESS(5, null),
    R_CHECK(10, new UIText.UITextResource(R.string.status_new)),
    R_CHECK_FAIL(12, new UIText.UITextResource(R.string.status_fail)),
    R_CHECK_SUCCESS(13, null),
    M_CHECK(20, new UIText.UITextResource(R.string.status_m_check)),
    M_CHECK_FAIL(22, new UIText.UITextResource(R.string.status_m_check_fail)),
    M_INSERT(23, new UIText.UITextResource(R.string.status_m_insert)),
    M_INSERT_FAIL(25, new UIText.UITextResource(R.string.status_m_insert_fail)),
    M_CONFIRM(30, new UIText.UITextResource(R.string.status_m_confirm)),
    M_CONFIRM_FAIL(31, new UIText.UITextResource(R.string.status_fail)),
    M_CONFIRM_SUCCESS(32, null);

    private final int id;
    @Nullable
    private final UIText comment;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SettingsStatusCode> getEntries() {
        return $ENTRIES;
    }

    SettingsStatusCode(int id, UIText comment) {
        this.id = id;
        this.comment = comment;
    }

    public final int getId() {
        return this.id;
    }

    @Nullable
    public final UIText getComment() {
        return this.comment;
    }

    /**
     * Returns true for exactly the five constants ending in _FAIL. For example, M_CHECK_FAIL (22)
     * gives true and M_CHECK (20) gives false.
     */
    public final boolean isFailure() {
        return this == I_CONFIRM_FAIL || this == R_CHECK_FAIL || this == M_CHECK_FAIL || this == M_INSERT_FAIL || this == M_CONFIRM_FAIL;
    }
}
