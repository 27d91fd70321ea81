/*
 * Provides one preview content function: a static field wraps PreviewContent.INSTANCE in a
 * composable lambda with key 648288453, the same key PreviewContent passes to its trace, and with
 * tracking set to false. The getter returns the field's current value.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class BodyPreviews {
    @NotNull
    public static final BodyPreviews INSTANCE = new BodyPreviews();

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda$648288453 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(648288453, false, PreviewContent.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$648288453$app_debug() {
        return lambda$648288453;
    }
}
