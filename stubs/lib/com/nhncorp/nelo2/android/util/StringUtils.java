/*
 * Stand-in for the NELO2 crash-report SDK's string helper (com.nhncorp.nelo2.android.util), which
 * no registry serves: only the member that the old UI calls.
 */
package com.nhncorp.nelo2.android.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
