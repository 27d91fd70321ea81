/*
 * Supplies the FontSize values NORMAL, LARGE, EXTRA_LARGE and HUGE to Compose preview tooling,
 * which renders a parameterized preview once for each value, in that order.
 */
package com.navercorp.android.mail.ui.settings;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import com.navercorp.android.mail.data.model.FontSize;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class FontSizePreviewProvider implements PreviewParameterProvider<FontSize> {
    public static final int stability = 8;

    /**
     * Built once per provider instance, and getValues hands back this same sequence on every call.
     */
    @NotNull
    private final Sequence<FontSize> values = SequencesKt
            .sequenceOf(
                    FontSize.NORMAL,
                    FontSize.LARGE,
                    FontSize.EXTRA_LARGE,
                    FontSize.HUGE
            );

    public FontSizePreviewProvider() {}

    @Override
    @NotNull
    public Sequence<FontSize> getValues() {
        return this.values;
    }
}
