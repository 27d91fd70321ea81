/*
 * Models an input limit for search text fields. The only variant shown, Length, carries an integer
 * maxLength. Length behaves as a value: equality, hash and string form depend only on maxLength,
 * and copy builds a new instance because the field is final.
 */
package com.navercorp.android.mail.ui.search;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InputFilter {

    @StabilityInferred(parameters = 1)
    public static final class Length implements InputFilter {
        public static final int STABLE = 0;
        private final int maxLength;

        public final int component1() {
            return this.maxLength;
        }

        // Default-argument copy: bit 0 of the mask keeps the current maxLength.
        public static Length copy$default(Length length, int maxLength, int mask, Object unused) {
            // For example, copy$default(x, 0, 1, null) ignores the passed 0 and returns a copy
            // with x.maxLength, while mask 0 uses the passed value.
            if ((mask & 1) != 0) {
                maxLength = length.maxLength;
            }
            return length.copy(maxLength);
        }

        public final int getMaxLength() {
            return this.maxLength;
        }

        public Length(int maxLength) {
            this.maxLength = maxLength;
        }

        @NotNull
        public final Length copy(int maxLength) {
            return new Length(maxLength);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Length)) {
                return false;
            }
            Length length = (Length) other;
            // Only maxLength is compared, so two Length(100) objects are equal and, through
            // Integer.hashCode, share the hash 100.
            return this.maxLength == length.maxLength;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.maxLength);
        }

        @Override
        @NotNull
        public String toString() {
            return "Length(maxLength=" + this.maxLength + ")";
        }
    }
}
