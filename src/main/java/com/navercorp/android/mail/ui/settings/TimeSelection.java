package com.navercorp.android.mail.ui.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 시간 선택 모드
 * 시작 시간 선택 모드(startTime), 종료 시간 선택 모드(endTime), 시간 선택 모드 해제(none)
 */
public enum TimeSelection {
    none, startTime, endTime;

    /**
     * Built once from values(), so getEntries returns the same list each time, in declaration
     * order with none first.
     */
    private static final EnumEntries<TimeSelection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TimeSelection> getEntries() {
        return $ENTRIES;
    }
}
