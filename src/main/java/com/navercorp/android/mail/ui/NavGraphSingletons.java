/*
 * Holds one shared composable lambda built from NavIconContent.instance, so callers reuse the same
 * object instead of creating a new one on each composition.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class NavGraphSingletons {
   @NotNull
   public static final NavGraphSingletons INSTANCE = new NavGraphSingletons();
   // The key matches the trace key used by NavIconContent.
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(100802656, false, NavIconContent.instance);

   /**
    * Reads the static field, so any reassignment of lambda1 is seen by every later call.
    */
   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda1() {
      return lambda1;
   }
}
