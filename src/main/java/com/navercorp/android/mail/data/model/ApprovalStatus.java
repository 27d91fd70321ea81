/*
 * Models an approval state as one of three stateless nested cases. Each case has one shared
 * INSTANCE, a private constructor, a fixed toString name and equality by type, so callers tell the
 * cases apart with instanceof or equals.
 */
package com.navercorp.android.mail.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApprovalStatus {
    @StabilityInferred(
            parameters = 1
    )
    public static final class ApprovalDenied implements ApprovalStatus {
        public static final int $stable = 0;
        @NotNull
        public static final ApprovalStatus.ApprovalDenied INSTANCE = new ApprovalStatus.ApprovalDenied();

        /**
         * Private, so INSTANCE is the only object that ordinary code can obtain.
         */
        private ApprovalDenied() {
        }

        @Override
        @NotNull
        public String toString() {
            return "ApprovalDenied";
        }

        /**
         * Any ApprovalDenied object counts as equal, not only the same reference. A null argument
         * or any other type returns false.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ApprovalStatus.ApprovalDenied)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Constant because all ApprovalDenied objects are equal, which keeps hashCode consistent
         * with equals in hash-based collections.
         */
        @Override
        public int hashCode() {
            return -1385184571;
        }
    }

    @StabilityInferred(
            parameters = 1
    )
    public static final class ApprovalPending implements ApprovalStatus {
        public static final int $stable = 0;
        @NotNull
        public static final ApprovalStatus.ApprovalPending INSTANCE = new ApprovalStatus.ApprovalPending();

        private ApprovalPending() {
        }

        @Override
        @NotNull
        public String toString() {
            return "ApprovalPending";
        }

        /**
         * Uses the same type-only equality as ApprovalDenied. An ApprovalDenied or Unknown is
         * never equal to this case.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ApprovalStatus.ApprovalPending)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return 2068916141;
        }
    }

    @StabilityInferred(
            parameters = 1
    )
    public static final class Unknown implements ApprovalStatus {
        public static final int $stable = 0;
        @NotNull
        public static final ApprovalStatus.Unknown INSTANCE = new ApprovalStatus.Unknown();

        private Unknown() {
        }

        @Override
        @NotNull
        public String toString() {
            return "Unknown";
        }

        /**
         * Type-only equality again. Paired with the constant hashCode below, Unknown can serve as
         * a map key or set member.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ApprovalStatus.Unknown)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return 938935075;
        }
    }
}
