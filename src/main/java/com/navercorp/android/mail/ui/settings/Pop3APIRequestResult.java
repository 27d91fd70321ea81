/*
 * An immutable pair made of a done flag and an integer serial. Equality, hashing and the string
 * form are all based on both fields, so two results with the same flag and serial are
 * interchangeable.
 */
package com.navercorp.android.mail.ui.settings;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class Pop3APIRequestResult {
    public static final int $stable = 0;
    private final boolean isDone;
    private final int pop3SN;

    public Pop3APIRequestResult(boolean isDone, int pop3SN) {
        this.isDone = isDone;
        this.pop3SN = pop3SN;
    }

    /**
     * Each set bit in mask keeps the original's field instead of the argument. Bit 1 keeps isDone
     * and bit 2 keeps pop3SN. For example, mask 2 with isDone=true and pop3SN=9 applied to (false,
     * 4) yields (true, 4). The marker argument is never read.
     */
    public static Pop3APIRequestResult copy$default(Pop3APIRequestResult result, boolean isDone, int pop3SN, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isDone = result.isDone;
        }
        if ((mask & 2) != 0) {
            pop3SN = result.pop3SN;
        }
        return result.copy(isDone, pop3SN);
    }

    public final boolean component1() {
        return this.isDone;
    }

    public final int component2() {
        return this.pop3SN;
    }

    @NotNull
    public final Pop3APIRequestResult copy(boolean isDone, int pop3SN) {
        return new Pop3APIRequestResult(isDone, pop3SN);
    }

    public final int getPop3SN() {
        return this.pop3SN;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pop3APIRequestResult)) {
            return false;
        }
        Pop3APIRequestResult result = (Pop3APIRequestResult) other;
        // The class is final, so the instanceof check above admits only this exact type.
        return this.isDone == result.isDone && this.pop3SN == result.pop3SN;
    }

    public final boolean isDone() {
        return this.isDone;
    }

    @Override
    public int hashCode() {
        // For example, isDone=true with pop3SN=7 gives Boolean.hashCode(true)=1231, then
        // 1231*31=38161, plus 7, which is 38168. Equal results therefore always produce equal
        // hashes.
        return (Boolean.hashCode(this.isDone) * 31) + Integer.hashCode(this.pop3SN);
    }

    @Override
    @NotNull
    public String toString() {
        return "Pop3APIRequestResult(isDone=" + this.isDone + ", pop3SN=" + this.pop3SN + ")";
    }
}
