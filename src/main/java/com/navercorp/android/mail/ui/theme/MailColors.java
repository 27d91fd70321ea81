/*
 * Holds a fixed palette as packed Compose color values. Each value is built once from a hex
 * constant and exposed through a getter.
 */
package com.navercorp.android.mail.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class MailColors {
	/**
	 * Each constant reads as alpha in the top byte, then red, green and blue. The L suffix selects
	 * the Color(Long) overload, which takes the color from the low 32 bits.
	 */
	private static final long primaryLight = ColorKt.Color(0xFFD0BCFFL);
	private static final long primaryDark = ColorKt.Color(0xFFCCC2DCL);
	private static final long secondaryLight = ColorKt.Color(0xFFEFB8C8L);
	private static final long secondaryDark = ColorKt.Color(0xFF6650A4L);
	private static final long tertiaryLight = ColorKt.Color(0xFF625B71L);
	private static final long errorLight = ColorKt.Color(0xFF7D5260L);
	private static final long white = ColorKt.Color(0xFFFFFFFFL);
	/**
	 * Without an L suffix this literal is an int and goes to the Color(Int) overload, which reads
	 * the same ARGB layout. The same holds for scrim.
	 */
	private static final long translucentBlack = ColorKt.Color(0x1EFFFFFF);
	
	private static final long accentBlue = ColorKt.Color(0xFF0073E6L);
	private static final long deepBlue = ColorKt.Color(0xFF157EFBL);
	private static final long paleGray = ColorKt.Color(0xFFE5F1FCL);
	private static final long scrim = ColorKt.Color(0x1E000000);
	/**
	 * Built from the same constant as brandBlueAlt, so the two values compare equal.
	 */
	private static final long brandBlue = ColorKt.Color(0xFF1E1E23L);
	private static final long mutedGreen = ColorKt.Color(0xFF767678L);
	private static final long lightGray = ColorKt.Color(0xFFE6E6EAL);
	private static final long navy = ColorKt.Color(0xFF303038L);
	private static final long brandBlueAlt = ColorKt.Color(0xFF1E1E23L);
	
	/**
	 * Each getter returns the stored long as is, which is the packed bit form of a Compose Color,
	 * not an ARGB int.
	 */
	public static final long getBrandBlue() {
		return brandBlue;
	}
	public static final long getScrim() {
		return scrim;
	}
	public static final long getAccentBlue() {
		return accentBlue;
	}
	public static final long getDeepBlue() {
		return deepBlue;
	}
	public static final long getPaleGray() {
		return paleGray;
	}
	public static final long getMutedGreen() {
		return mutedGreen;
	}
	public static final long getLightGray() {
		return lightGray;
	}
	public static final long getNavy() {
		return navy;
	}
	public static final long getBrandBlueAlt() {
		return brandBlueAlt;
	}
	public static final long getErrorLight() {
		return errorLight;
	}
	public static final long getSecondaryLight() {
		return secondaryLight;
	}
	public static final long getSecondaryDark() {
		return secondaryDark;
	}
	public static final long getPrimaryLight() {
		return primaryLight;
	}
	public static final long getTertiaryLight() {
		return tertiaryLight;
	}
	public static final long getPrimaryDark() {
		return primaryDark;
	}
	public static final long getWhite() {
		return white;
	}
	public static final long getTranslucentBlack() {
		return translucentBlack;
	}
}
