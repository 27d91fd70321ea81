/*
 * Draws a Glance circular progress indicator as the body of a composable lambda. invoke unpacks
 * the composer and the change flags from the generic Function2 call and forwards them to
 * renderIndicator.
 */
package com.navercorp.android.mail.widget.component;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.glance.appwidget.CircularProgressIndicatorKt;

import kotlin.Unit;

final class LoadingIndicatorLambda implements Function2 {
    public static final LoadingIndicatorLambda INSTANCE = new LoadingIndicatorLambda();

    LoadingIndicatorLambda() {
    }

    @Composable
    public final void renderIndicator(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer allows skipping, the earlier
        // output is kept and nothing is drawn.
        if (((changed & 3) == 2 && composer.getSkipping())) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-673642446, changed, -1, "com.navercorp.android.mail.widget.component.ComposableSingletons$MailWidgetLoadingIndicatorKt.lambda-1.<anonymous> (MailWidgetLoadingIndicator.kt:36)");
            }
            // The trailing 3 marks both leading parameters as omitted, so their defaults replace
            // the null arguments.
            CircularProgressIndicatorKt.CircularProgressIndicator(null, null, composer, 0, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        renderIndicator((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
