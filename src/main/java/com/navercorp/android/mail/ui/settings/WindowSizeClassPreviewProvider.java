/*
 * Supplies the three width size classes, Compact, Medium and Expanded in that order, as preview
 * parameter values.
 */
package com.navercorp.android.mail.ui.settings;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import com.navercorp.android.mail.util.WidthSizeClass;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class WindowSizeClassPreviewProvider implements PreviewParameterProvider<WidthSizeClass> {
    public static final int $stable = 8;
    /**
     * Built once for each provider instance, and getValues returns that same sequence on every
     * call.
     */
    @NotNull
    private final Sequence<WidthSizeClass> values = SequencesKt.sequenceOf(new WidthSizeClass[]{
            WidthSizeClass.Compact,
            WidthSizeClass.Medium,
            WidthSizeClass.Expanded
    });

    @Override
    @NotNull
    public Sequence<WidthSizeClass> getValues() {
        return this.values;
    }
}
