/*
 * Holds the single permission name C2D_MESSAGE as a constant string.
 */
package com.nhn.pwe.android.mail.core;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.nhn.android.mail.permission.C2D_MESSAGE";
    }

}
