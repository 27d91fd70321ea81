/*
 * A fixed composable body that renders SettingsDarkMode with ThemeMode.Always and null for its
 * other object arguments. It is adapted to a two-argument function taking a Composer and a change
 * mask.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import input.validation.ThemeMode;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

final class SettingsDarkModeLambda implements Function2 {
    public static final SettingsDarkModeLambda INSTANCE = new SettingsDarkModeLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer $composer, int $changed) {
        // Following the Compose runtime convention, the body is skipped only when the low two bits
        // of $changed equal 2 and the composer allows skipping. In every other case it renders.
        // Trace events are emitted only while tracing is active.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1050402756, $changed, -1, "com.navercorp.android.mail.ui.settings.ComposableSingletons$SettingsDarkModeKt.lambda-1.<anonymous> (SettingsDarkMode.kt:157)");
            }
            // The trailing 48 and 13 are passed unchanged to SettingsDarkMode as its last two int
            // arguments.
            SettingsDarkModeKtKt.SettingsDarkMode(
                    null,
                    ThemeMode.Always,
                    null,
                    null,
                    $composer,
                    48,
                    13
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
        // p2 is read as any Number through intValue, while p1 must be a Composer. The method
        // always returns Unit.INSTANCE.
        Content(
                ((Composer) p1),
                ((Number) p2).intValue()
        );
        return Unit.INSTANCE;
    }
}
