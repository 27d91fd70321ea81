/*
 * Holds a single composable lambda wrapping ComposableLambdaContent.INSTANCE, built once when the
 * class loads, and exposes it through getLambda.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons2 {
    @NotNull
    public static final ComposableSingletons2 INSTANCE = new ComposableSingletons2();
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-835032175,
            false, ComposableLambdaContent.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda() {
        return lambda1;
    }
}
