/*
 * Holds five composable lambdas. Each is built once, when the class initializes, by wrapping one
 * of the singleton bodies in this package with ComposableLambdaKt.composableLambdaInstance under a
 * fixed integer key. getLambda1 to getLambda5 expose them. The fields are static, so every caller
 * shares the same wrapped instances, and each key matches the one its body passes to
 * traceEventStart.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class CustomBottomDialogLambdas {
    @NotNull
    public static final CustomBottomDialogLambdas INSTANCE = new CustomBottomDialogLambdas();

    /**
     * The false argument creates an untracked instance. The wrapped body is a field-less
     * singleton, so it captures no values that could change between compositions.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1119690393, false, ChoiceDialogLambda.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-825535274, false, ClearTestDialogLambda.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1181928019, false, ThemeTypeTitleLambda.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1901833128, false, SaveImageDialogLambda.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_5 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1287063079, false, LongTitleDialogLambda.INSTANCE);

    /**
     * Each getter reads its static field at call time. The fields are public and not final, so a
     * later assignment changes what these return.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda_2;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda3() {
        return lambda_3;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda4() {
        return lambda_4;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda5() {
        return lambda_5;
    }
}
