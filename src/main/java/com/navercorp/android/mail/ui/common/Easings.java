package com.navercorp.android.mail.ui.common;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class Easings {
   public static final int $stable = 0;
   @NotNull
   public static final Easings INSTANCE = new Easings();
   /**
    * Control points (0.33, 1.0) and (0.68, 1.0): both y values at 1 make progress rise fast and
    * flatten near the end.
    */
   @NotNull
   private static final CubicBezierEasing EaseOut = new CubicBezierEasing(0.33F, 1.0F, 0.68F, 1.0F);
   /**
    * A smaller first x (0.25 against 0.33) makes the early rise steeper than in EaseOut.
    */
   @NotNull
   private static final CubicBezierEasing EaseOutHigh = new CubicBezierEasing(0.25F, 1.0F, 0.5F, 1.0F);

   private Easings() {
   }

   @NotNull
   public final CubicBezierEasing getEaseOut() {
      return EaseOut;
   }

   @NotNull
   public final CubicBezierEasing getEaseOutHigh() {
      return EaseOutHigh;
   }
}
