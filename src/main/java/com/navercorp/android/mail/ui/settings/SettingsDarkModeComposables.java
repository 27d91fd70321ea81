/*
 * Keeps one composable lambda, created once when the class loads. It wraps
 * SettingsDarkModeLambda.INSTANCE under the key 1050402756, which is the same key that lambda
 * passes to its trace call.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SettingsDarkModeComposables {

    @NotNull
    public static final SettingsDarkModeComposables INSTANCE = new SettingsDarkModeComposables();

    /**
     * A non-final static, so getLambda1 returns whatever is currently assigned here.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1050402756, false, SettingsDarkModeLambda.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda_1;
    }
}
