/*
 * Draws the navigation icon as composable content. It loads a string resource for the content
 * description and a drawable painter, then passes both to NavIconKt.NavIcon, inside optional
 * Compose tracing. invoke adapts the Function2 call shape to this composable method.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.navercorp.android.mail.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class NavIconContent implements Function2 {
   public static final NavIconContent instance = new NavIconContent();

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void NavIconContent(Composer $composer, int $changed) {
      // Skip when the inputs are unchanged and the composer allows skipping.
      if (!((3 & $changed) != 2 || !$composer.getSkipping())) {
         // Example: a mask whose low two bits are 10, such as 2 or 6, reaches here while the
         // composer is skipping. Masks of 0, 1 or 3, or a composer that is not skipping, render
         // instead.
         $composer.skipToGroupEnd();
      } else {
         // Trace events are emitted only while a trace is in progress, so normal renders skip both
         // the start and end calls.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(100802656, $changed, -1, "com.navercorp.android.mail.ui.ComposableSingletons$NavGraphKt.lambda-1.<anonymous> (NavGraph.kt:199)");
         }

         String contentDescription = StringResources_androidKt.stringResource(ResourceIds.StringIds.iconContentDescription, $composer, 0);
         NavIconKt.NavIcon(PainterResources_androidKt.painterResource(ResourceIds.DrawableIds.icon, $composer, 0), contentDescription, $composer, Painter.$stable);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // The changed mask arrives boxed, so it is unboxed through Number before the composable
      // call.
      this.NavIconContent((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
