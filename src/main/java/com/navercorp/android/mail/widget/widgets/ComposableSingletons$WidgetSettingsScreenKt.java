/*
 * Holds one shared composable lambda built around WidgetSettingsLambda.LAMBDA; its key 1961784891
 * is the same key that lambda uses when it traces.
 */
package com.navercorp.android.mail.widget.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WidgetSettingsScreenKt {
    @NotNull
    public static final ComposableSingletons$WidgetSettingsScreenKt INSTANCE = new ComposableSingletons$WidgetSettingsScreenKt();

    /**
     * The false argument creates the lambda untracked; getSettingsLambda returns this same static
     * instance on each call.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1961784891, false, WidgetSettingsLambda.LAMBDA);

    @NotNull
    public final Function2<Composer, Integer, Unit> getSettingsLambda() {
        return lambda1;
    }
}
