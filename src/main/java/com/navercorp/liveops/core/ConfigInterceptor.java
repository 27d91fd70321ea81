/*
 * Takes a Factors.Builder and must return a non-null Factors.Builder, either the same one or
 * another.
 */
package com.navercorp.liveops.core;

import org.jetbrains.annotations.NotNull;

public interface ConfigInterceptor {
    @NotNull
    Factors.Builder intercept(@NotNull Factors.Builder params);
}
