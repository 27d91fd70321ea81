/*
 * Exposes one shared composable lambda that draws the loading indicator, so every call to
 * getLoadingIndicatorLambda returns the same instance.
 */
package com.navercorp.android.mail.widget.component;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class MailWidgetLoadingIndicatorSingletons {
    @NotNull
    public static final MailWidgetLoadingIndicatorSingletons INSTANCE = new MailWidgetLoadingIndicatorSingletons();

    /**
     * Uses the same key that LoadingIndicatorLambda traces with, and false marks the lambda
     * untracked. The double cast changes only the static type.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> loadingIndicatorLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-673642446, false, LoadingIndicatorLambda.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLoadingIndicatorLambda() {
        return loadingIndicatorLambda;
    }
}
