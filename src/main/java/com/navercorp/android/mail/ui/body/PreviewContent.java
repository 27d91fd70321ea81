/*
 * Renders a preview body by calling FontDialogKt.DialogContent with FontSize.SMALL. BodyPreviews
 * wraps the single INSTANCE in a composable lambda.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

final class PreviewContent implements Function2 {
    public static final PreviewContent INSTANCE = new PreviewContent();

    PreviewContent() {
    }

    /**
     * Bridges the Function2 interface: the flag arrives as a Number, so any boxed numeric type is
     * accepted, and the result is Unit.INSTANCE.
     */
    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Nothing changed and the composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing is recorded only while a trace is in progress. The key matches the one
        // BodyPreviews uses.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(648288453, changed, -1, "com.navercorp.android.mail.ui.body.ComposableSingletons$FontDialogKt.lambda-1.<anonymous> (FontDialog.kt:184)");
        }
        FontDialogKt.DialogContent(null, FontSize.SMALL, composer, 48, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
