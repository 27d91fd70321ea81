/*
 * A fixed composable body that renders SettingsSignature with true and a hard-coded sample
 * sentence, and null for its other object arguments. It is adapted to a two-argument function
 * taking a Composer and a change mask.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

final class SettingsSignatureLambda1 implements Function2 {
    public static final SettingsSignatureLambda1 INSTANCE = new SettingsSignatureLambda1();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // allows skipping. Trace events are emitted only while tracing is active.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-885176640, $changed, -1, "com.navercorp.android.mail.ui.settings.ComposableSingletons$SettingsSignatureKt.lambda-1.<anonymous> (SettingsSignature.kt:372)");
            }
            // The trailing 432 and 57 are passed unchanged as SettingsSignature's last two ints.
            SettingsSignatureKt.SettingsSignature(null, true, "예시 메일에서 보냅니다.", null, null, null, $composer, 432, 57);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 any Number. The method always returns Unit.INSTANCE.
        Content(
                ((Composer) p1),
                ((Number) p2).intValue()
        );
        return Unit.INSTANCE;
    }
}
