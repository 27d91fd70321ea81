/*
 * Keeps two composable lambdas, both created once when the class loads. One wraps
 * SettingsSignatureLambda1 under the key -885176640 and the other wraps SettingsSignatureLambda2
 * under the key 706133594. Each key matches the one its wrapped lambda uses in its trace call.
 * getLambda1 and getLambda2 return them.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SettingsSignatureComposables {

    @NotNull
    public static final SettingsSignatureComposables INSTANCE = new SettingsSignatureComposables();

    /**
     * Both lambda fields are non-final statics, so the getters return whatever is currently
     * assigned.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-885176640, false, SettingsSignatureLambda1.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(706133594, false, SettingsSignatureLambda2.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda_2;
    }
}
