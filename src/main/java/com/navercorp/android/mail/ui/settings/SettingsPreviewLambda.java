/*
 * A fixed composable body that renders SettingsPreview with a PreviewSettingInfo built from false
 * and true, and null for its other object arguments. It is exposed as a two-argument function
 * taking a Composer and a change mask.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import input.validation.PreviewSettingInfo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

final class SettingsPreviewLambda implements Function2 {
    public static final SettingsPreviewLambda INSTANCE = new SettingsPreviewLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // allows skipping. Otherwise it renders, and trace events wrap it only while tracing is
        // active.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1893164448, $changed, -1, "com.navercorp.android.mail.ui.settings.ComposableSingletons$SettingsPreviewKt.lambda-1.<anonymous> (SettingsPreview.kt:91)");
            }
            // A new PreviewSettingInfo is created on every recomposition that reaches this line.
            // The trailing 0 and 29 are passed to SettingsPreview unchanged.
            SettingsPreviewKt.SettingsPreview(
                    null,
                    new PreviewSettingInfo(false, true),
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
        // p1 must be a Composer, and p2 may be any Number. The result is always Unit.INSTANCE.
        Content(
                ((Composer) p1),
                ((Number) p2).intValue()
        );
        return Unit.INSTANCE;
    }
}
