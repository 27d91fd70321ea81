/*
 * Singleton composable body that renders one GnbTypeDepth2 with fixed arguments, wrapped in
 * optional trace events. invoke adapts it to Function2 by casting the composer and unboxing the
 * flag word.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

final class ComposableLambdaContent implements Function2 {
    public static final ComposableLambdaContent INSTANCE = new ComposableLambdaContent();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void content(Composer composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Start and end are each guarded by a fresh isTraceInProgress check, and the start key
            // matches the one ComposableSingletons2 registers for this lambda.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-835032175, changed, -1,
                        "com.navercorp.android.mail.ui.container.ComposableSingletons$GnbTypeDepth2Kt.lambda-1.<anonymous> (GnbTypeDepth2.kt:153)");
            }
            GnbTypeDepth2Kt.GnbTypeDepth2(true,
                    "hello~~~~\uae34\uae34\uae34\uae34\uae34\uae34\uae34\uae34\uae34\uae34\uae34 \ub124\uc774\ubc0d", 0,
                    0, null, composer, 3510, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // changed must be a Number: null throws NullPointerException and any other type throws
        // ClassCastException.
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
