/*
 * A fixed composable body that calls modifySignature with 0.0F and a SignatureUiState built from a
 * sample message. All other object arguments are null. It is adapted to a two-argument function
 * taking a Composer and a change mask.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import input.validation.SignatureUiState;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

final class SettingsSignatureLambda2 implements Function2 {
    public static final SettingsSignatureLambda2 INSTANCE = new SettingsSignatureLambda2();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // allows skipping. Trace events are emitted only while tracing is active.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(706133594, $changed, -1, "com.navercorp.android.mail.ui.settings.ComposableSingletons$SettingsSignatureKt.lambda-2.<anonymous> (SettingsSignature.kt:380)");
            }
            // A new SignatureUiState is created on every recomposition that reaches this line. Its
            // arguments and the trailing 0 and 29 are passed unchanged.
            SettingsSignatureKt.modifySignature(
                    0.0F,
                    new SignatureUiState("사용할 수 있는 이름입니다.", 0, false, 6, null),
                    null,
                    null,
                    null,
                    $composer,
                    0,
                    29
            );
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
