/*
 * Supplies one non-null string each time get is called.
 */
package com.navercorp.liveops.core.provider;

import org.jetbrains.annotations.NotNull;

public interface StringProvider {
    @NotNull
    String get();
}
