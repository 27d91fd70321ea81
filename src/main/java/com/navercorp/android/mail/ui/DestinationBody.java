/*
 * Immutable value holding three ints (mailSN, folderSN, index) with value semantics. equals,
 * hashCode and toString use all three fields, and componentN returns them in declaration order.
 * copy and copy$default build new instances rather than altering this one.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DestinationBody {
    public static final int STABILITY_FLAGS = 0;

    private final int mailSN;

    private final int folderSN;

    private final int index;

    public DestinationBody(int mailSN, int folderSN, int index) {
        this.mailSN = mailSN;
        this.folderSN = folderSN;
        this.index = index;
    }

    /**
     * component1 to component3 return mailSN, folderSN and index in that order, and destructuring
     * depends on that order.
     */
    public final int component1() {
        return this.mailSN;
    }

    public final int component2() {
        return this.folderSN;
    }

    public final int component3() {
        return this.index;
    }

    @NotNull
    public final DestinationBody copy(int mailSN, int folderSN, int index) {
        return new DestinationBody(mailSN, folderSN, index);
    }

    /**
     * Each set bit in mask keeps the current field instead of the argument: bit 1 keeps mailSN, bit
     * 2 keeps folderSN and bit 4 keeps index. For example, mask 5 takes only folderSN from the
     * arguments. obj is never read.
     */
    public static DestinationBody copy$default(DestinationBody destinationBody, int mailSN, int folderSN, int index, int mask, Object obj) {
        if ((mask & 1) != 0) {
            mailSN = destinationBody.mailSN;
        }
        if ((mask & 2) != 0) {
            folderSN = destinationBody.folderSN;
        }
        if ((mask & 4) != 0) {
            index = destinationBody.index;
        }
        return destinationBody.copy(mailSN, folderSN, index);
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference short-circuits to true. Any object that is not a DestinationBody,
        // including null, is unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DestinationBody)) {
            return false;
        }
        DestinationBody destinationBody = (DestinationBody) obj;
        // Fields are compared in declaration order, and all three must match exactly.
        if (this.mailSN != destinationBody.mailSN) {
            return false;
        }
        if (this.folderSN != destinationBody.folderSN) {
            return false;
        }
        return this.index == destinationBody.index;
    }


    public final int getFolderSN() {
        return this.folderSN;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getMailSN() {
        return this.mailSN;
    }


    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so mailSN 1, folderSN 2 and index 3 give
        // (1*31+2)*31+3 = 1026. Overflow wraps silently, which still agrees with equals.
        return (((Integer.hashCode(this.mailSN) * 31) + Integer.hashCode(this.folderSN)) * 31) + Integer.hashCode(this.index);
    }


    @Override
    @NotNull
    public String toString() {
        // For mailSN 1, folderSN 2 and index 3, this yields DestinationBody(mailSN=1, folderSN=2,
        // index=3).
        return "DestinationBody(mailSN=" + this.mailSN + ", folderSN=" + this.folderSN + ", index=" + this.index + ")";
    }
}
