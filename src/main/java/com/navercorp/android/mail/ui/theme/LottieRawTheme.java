/*
 * Provides two fixed LottieRaw sets, one built from the light resource ids and one from the dark.
 * It also exposes a CompositionLocal through which composables read the current set, and
 * composition that provides no value gets the light set.
 */
package com.navercorp.android.mail.ui.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.navercorp.android.mail.ResourceIds;

import org.jetbrains.annotations.NotNull;

public final class LottieRawTheme {
	@NotNull
	private static final LottieRaw lightLottieRaw = new LottieRaw(ResourceIds.LayoutIds.mailListLight, ResourceIds.LayoutIds.readDetailLight, ResourceIds.LayoutIds.sendLineLight);
	@NotNull
	private static final LottieRaw darkLottieRaw = new LottieRaw(ResourceIds.LayoutIds.mailListDark, ResourceIds.LayoutIds.readDetailDark, ResourceIds.LayoutIds.sendLineDark);
	/**
	 * A static CompositionLocal: changing the provided value recomposes the whole subtree under
	 * the provider, not only the places that read it.
	 */
	@NotNull
	private static final ProvidableCompositionLocal<LottieRaw> LocalLottieRaw = CompositionLocalKt.staticCompositionLocalOf(LottieRawTheme::defaultLottieRaw);
	
	// Fallback used when no LottieRaw is provided
	private static final LottieRaw defaultLottieRaw() {
		return lightLottieRaw;
	}
	
	@NotNull
	public static final LottieRaw getDarkLottieRaw() {
		return darkLottieRaw;
	}
	
	@NotNull
	public static final LottieRaw getLightLottieRaw() {
		return lightLottieRaw;
	}
	
	@NotNull
	public static final ProvidableCompositionLocal<LottieRaw> getLocalLottieRaw() {
		return LocalLottieRaw;
	}
}
