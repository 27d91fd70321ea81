/*
 * Declares an empty final class with no members or behavior.
 */
package com.navercorp.android.mail.util;

public final class UtilityPlaceholder {
}
