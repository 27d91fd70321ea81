package com.navercorp.nid.login.otn.ui;

import otn.OtnResponse;

/**
 * Indexed by ResultCode.ordinal(); each slot holds the case number 1 to 6, and any code not listed
 * stays 0.
 */
public final class ResultCodeSwitchMap {
    /**
     * Maps each result code's ordinal to its switch case index.
     */
    public static final int[] GLOBAL_ARRAY;

    static {
        // Sized from values() at run time, so every ordinal present then is a valid index.
        int[] map = new int[OtnResponse.ResultCode.values().length];
        // Each store is guarded separately: a constant absent at run time throws NoSuchFieldError,
        // leaving only its slot 0 instead of failing class initialization.
        try {
            map[OtnResponse.ResultCode.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnResponse.ResultCode.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnResponse.ResultCode.TIMESTAMP_EXPIRE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnResponse.ResultCode.SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnResponse.ResultCode.WRONG_AUTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[OtnResponse.ResultCode.NEEDLOGIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        GLOBAL_ARRAY = map;
    }
}
