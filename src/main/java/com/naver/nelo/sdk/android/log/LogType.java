/*
 * Pairs each log type with a fixed int: NORMAL is 1 and CRASH is 2.
 */
package com.naver.nelo.sdk.android.log;

public enum LogType {
    NORMAL(1),
    CRASH(2)
    ;

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
