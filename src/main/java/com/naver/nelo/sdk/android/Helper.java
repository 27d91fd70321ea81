/*
 * Declares a final class with no members, and its private constructor stops anyone creating one.
 */
package com.naver.nelo.sdk.android;

public final class Helper {
  private Helper() {}
}
