/*
 * Models a closed set of sender labels, each reporting one string resource id through
 * getLabelResId. Three implementations appear here, each a singleton reached through INSTANCE with
 * a private constructor. Equality is by class, hash codes are fixed constants and toString returns
 * a short fixed name, so instances behave like constant values.
 */
package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.R;

import androidx.compose.runtime.internal.StabilityInferred;

import com.navercorp.android.mail.ResourceIds.StringIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SenderLabel {
    /**
     * Returns an R.string resource id rather than text.
     */
    int getLabelResId();

    @StabilityInferred(parameters = 1)
    public static final class HiddenRefererType implements SenderLabel {
        @NotNull
        public static final HiddenRefererType INSTANCE = new HiddenRefererType();
        public static final int STABILITY_BITS = 0;

        private HiddenRefererType() {
        }

        @Override
        public int getLabelResId() {
            return R.string.labelHiddenReferer;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The identity check handles the common case first. Otherwise any HiddenRefererType
            // counts as equal, and a null fails the instanceof test.
            if (this == other) {
                return true;
            }
            if (!(other instanceof HiddenRefererType)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, which treats all instances of
            // the class as one.
            return -1632866698;
        }

        @Override
        @NotNull
        public String toString() {
            return "HiddenReferer";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class RecipientType implements SenderLabel {
        @NotNull
        public static final RecipientType INSTANCE = new RecipientType();
        public static final int STABILITY_BITS = 0;

        private RecipientType() {
        }

        @Override
        public int getLabelResId() {
            // RecipientType repeats the same singleton pattern with its own resource and
            // constants.
            return R.string.labelRecipient;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RecipientType)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1593048596;
        }

        @Override
        @NotNull
        public String toString() {
            return "Recipient";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class RefererType implements SenderLabel {
        @NotNull
        public static final RefererType INSTANCE = new RefererType();
        public static final int STABILITY_BITS = 0;

        private RefererType() {
        }

        @Override
        public int getLabelResId() {
            return R.string.labelReferer;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RefererType)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -271629888;
        }

        @Override
        @NotNull
        public String toString() {
            // toString gives the name without the Type suffix, so log text differs from the class
            // name.
            return "Referer";
        }
    }
}
