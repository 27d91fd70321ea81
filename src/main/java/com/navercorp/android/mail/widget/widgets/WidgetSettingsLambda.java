/*
 * Singleton Function2 whose composable body draws nothing: invoke unboxes the changed value and
 * calls Content. Content either skips its group or, while tracing is active, emits a start and end
 * trace event under key 1961784891.
 */
package com.navercorp.android.mail.widget.widgets;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class WidgetSettingsLambda implements Function2 {

    public static final WidgetSettingsLambda LAMBDA = new WidgetSettingsLambda();

    @Composable
    public final void Content(Composer composer, int changed) {
        // When the two low bits of changed equal 2 and the composer allows skipping, the group is
        // skipped and no trace event is emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1961784891, changed, -1, "com.navercorp.android.mail.widget.widgets.ComposableSingletons$WidgetSettingsScreenKt.lambda-1.<anonymous> (WidgetSettingsScreen.kt:52)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        // changed arrives boxed and is unboxed through Number before Content reads its bits.
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
