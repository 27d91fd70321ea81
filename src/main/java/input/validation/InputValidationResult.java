/*
 * Five outcomes of an input check; getEntries lists them as a read-only list in declaration order.
 */
package input.validation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InputValidationResult {
    MAX_LENGTH,
    DUPLICATE,
    INVALID_CHAR,
    /**
     * SUCCESS sits mid-list, so ordinal comparisons cannot split success from the other outcomes.
     */
    SUCCESS,
    EMPTY;

    private static final EnumEntries<InputValidationResult> entries = EnumEntriesKt.enumEntries(new InputValidationResult[]{MAX_LENGTH, DUPLICATE, INVALID_CHAR, SUCCESS, EMPTY});

    @NotNull
    public static EnumEntries<InputValidationResult> getEntries() {
        return entries;
    }
}
