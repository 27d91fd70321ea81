/*
 * Two browser modes, FullModal and Normal, each a single shared instance behind a private
 * constructor. Equality is by type, each mode has a fixed hash code, and toString gives the bare
 * mode name, so the values can be compared and logged like enum constants.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BrowserMode {
    @StabilityInferred(parameters = 1)
    final class FullModal implements BrowserMode {
        public static final int STABILITY_FLAG = 0;
        /**
         * The only FullModal; the private constructor forbids making another.
         */
        @NotNull
        public static final FullModal INSTANCE = new FullModal();

        private FullModal() {
        }

        /**
         * Any FullModal counts as equal, which with one instance is the same as identity.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof FullModal;
            }
        }

        /**
         * Constant, since all FullModal objects are equal and must share one hash.
         */
        @Override
        public int hashCode() {
            return -845816572;
        }

        @Override
        @NotNull
        public String toString() {
            return "FullModal";
        }
    }

    @StabilityInferred(parameters = 1)
    final class Normal implements BrowserMode {
        public static final int STABILITY_FLAG = 0;
        /**
         * The only Normal instance, shared by every caller.
         */
        @NotNull
        public static final Normal INSTANCE = new Normal();

        private Normal() {
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof Normal;
            }
        }

        @Override
        public int hashCode() {
            // Fixed because every Normal is equal, matching equals above.
            return 1891834625;
        }

        @Override
        @NotNull
        public String toString() {
            return "Normal";
        }
    }
}
