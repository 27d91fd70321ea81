/*
 * Holds two animation lengths in milliseconds as compile-time constants on a singleton: 200 for
 * short and 250 for medium.
 */
package com.navercorp.android.mail.ui.common;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class AnimationDurations {
   public static final int $stable = 0;
   public static final int shortDurationMs = 200;
   public static final int mediumDurationMs = 250;
   @NotNull
   public static final AnimationDurations INSTANCE = new AnimationDurations();

   private AnimationDurations() {
   }
}
