/*
 * Declares a final class with no members.
 */
package com.naver.nelo.sdk.android.anr;

public final class AnrUtils {}
