/*
 * Builds a table, once when the class is initialized, that maps each OtnStatus ordinal to a case
 * number from 1 to 6 for the six listed statuses. Any other status keeps 0.
 */
package com.navercorp.nid.login.otn.ui;

import app.login.otn.OneTimeLoginNumberManager.OtnStatus;

public final class ResultCodeSwitchMap {
    /**
     * Maps each result code's ordinal to its switch case index.
     */
    public static final int[] GLOBAL_ARRAY;

    static {
        int[] map = new int[OtnStatus.values().length];
        // Each store has its own try block. If the loaded OtnStatus lacks a constant, the
        // NoSuchFieldError skips only that slot, which stays 0, and the remaining stores still
        // run.
        try {
            map[OtnStatus.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnStatus.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnStatus.TIMESTAMP_EXPIRE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnStatus.SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnStatus.WRONG_AUTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnStatus.NEEDLOGIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        GLOBAL_ARRAY = map;
    }
}
