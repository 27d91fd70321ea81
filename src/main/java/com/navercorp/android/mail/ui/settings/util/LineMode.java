/*
 * Defines three line modes, MultiLine, SingleLine and TitleLine, each a stateless singleton
 * reached through its INSTANCE field. Each class has a private constructor and builds its instance
 * in a static initializer. Each treats any object of its own class as equal and returns a fixed
 * hash code and a fixed name from toString. Because of this, comparing modes by type and comparing
 * them with equals give the same answer.
 */
package com.navercorp.android.mail.ui.settings.util;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LineMode {
    @StabilityInferred(parameters = 1)
    public static final class MultiLine implements LineMode {
        public static final int stability = 0;

        @NotNull
        public static final LineMode.MultiLine INSTANCE;

        /**
         * Private, so outside code cannot create instances, and INSTANCE is the one made in the
         * static block.
         */
        private MultiLine() {
        }

        @NotNull
        public String toString() {
            return "MultiLine";
        }

        /**
         * A constant hash is consistent with equals, since every MultiLine equals every other.
         */
        public int hashCode() {
            return -1279734157;
        }

        /**
         * Returns true for any MultiLine, not just INSTANCE, and false for null or any other mode.
         */
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LineMode.MultiLine)) {
                return false;
            } else {
                return true;
            }
        }

        static {
            // Runs once, when the class is initialized, so INSTANCE is set before any code can
            // read it.
            LineMode.MultiLine instance = new LineMode.MultiLine();
            INSTANCE = instance;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class SingleLine implements LineMode {
        public static final int stability = 0;

        @NotNull
        public static final LineMode.SingleLine INSTANCE;

        private SingleLine() {
        }

        @NotNull
        public String toString() {
            return "SingleLine";
        }

        public int hashCode() {
            return -1335402634;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LineMode.SingleLine)) {
                return false;
            } else {
                return true;
            }
        }

        static {
            LineMode.SingleLine instance = new LineMode.SingleLine();
            INSTANCE = instance;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class TitleLine implements LineMode {
        public static final int stability = 0;

        @NotNull
        public static final LineMode.TitleLine INSTANCE;

        private TitleLine() {
        }

        @NotNull
        public String toString() {
            // toString yields "Title" rather than the class name, so logs and debug text show that
            // word.
            return "Title";
        }

        public int hashCode() {
            return -1603535106;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LineMode.TitleLine)) {
                return false;
            } else {
                return true;
            }
        }

        static {
            LineMode.TitleLine instance = new LineMode.TitleLine();
            INSTANCE = instance;
        }
    }
}
