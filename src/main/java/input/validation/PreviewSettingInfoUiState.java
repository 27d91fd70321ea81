/*
 * Immutable pair of flags, previewAttachment and previewBody, with value equality, a field-based
 * hash, component accessors for destructuring and copy helpers that build a new instance instead
 * of changing this one. copy$default is the path for copies that change only some of the flags.
 */
package input.validation;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class PreviewSettingInfoUiState {
    public static final int STABILITY_PARAMETERS = 0;
    private final boolean previewAttachment;
    private final boolean previewBody;

    public PreviewSettingInfoUiState(boolean previewAttachment, boolean previewBody) {
        this.previewAttachment = previewAttachment;
        this.previewBody = previewBody;
    }

    // Bits in mask select which values fall back to this instance's fields.
    public static PreviewSettingInfoUiState copy$default(PreviewSettingInfoUiState previewSettingInfoUiState, boolean previewAttachment, boolean previewBody, int mask, Object marker) {
        // Example: mask 2 with previewAttachment true keeps the old previewBody and sets
        // previewAttachment to true; mask 3 gives a copy equal to this instance.
        if ((mask & 1) != 0) {
            previewAttachment = previewSettingInfoUiState.previewAttachment;
        }
        if ((mask & 2) != 0) {
            previewBody = previewSettingInfoUiState.previewBody;
        }
        // The result always comes from copy, so it is a new object even when both values fall
        // back.
        return previewSettingInfoUiState.copy(previewAttachment, previewBody);
    }

    /**
     * component1 and component2 return the flags in constructor order, which destructuring relies
     * on.
     */
    public final boolean component1() {
        return this.previewAttachment;
    }

    public final boolean component2() {
        return this.previewBody;
    }

    @NotNull
    public final PreviewSettingInfoUiState copy(boolean previewAttachment, boolean previewBody) {
        return new PreviewSettingInfoUiState(previewAttachment, previewBody);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreviewSettingInfoUiState)) {
            return false;
        }
        PreviewSettingInfoUiState previewSettingInfoUiState = (PreviewSettingInfoUiState) other;
        if (this.previewAttachment != previewSettingInfoUiState.previewAttachment) {
            return false;
        }
        return this.previewBody == previewSettingInfoUiState.previewBody;
    }

    public final boolean getPreviewAttachment() {
        return this.previewAttachment;
    }

    public final boolean getPreviewBody() {
        return this.previewBody;
    }

    @Override
    public int hashCode() {
        // Example: previewAttachment true and previewBody false give 1231 * 31 + 1237 = 39398,
        // while the swapped flags give 39578, since only the first flag is weighted by 31.
        return (Boolean.hashCode(this.previewAttachment) * 31) + Boolean.hashCode(this.previewBody);
    }

    @Override
    @NotNull
    public String toString() {
        return "PreviewSettingInfoUiState(previewAttachment=" + this.previewAttachment + ", previewBody=" + this.previewBody + ")";
    }
}
