/*
 * Local holder of a DataContext: update always returns a non-null context, getContext may return
 * null, and clear takes no arguments.
 */
package com.navercorp.liveops.core.data.local;

import com.navercorp.liveops.core.model.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContextLocalSource {
    @NotNull
    DataContext update(@NotNull DataContext context);

    @Nullable
    DataContext getContext();

    void clear();
}
