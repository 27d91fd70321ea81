/*
 * Exits the JVM with a code; the throw runs only if System.exit returns.
 */
package app.util2;

import kotlin.internal.InlineOnly;

/** Halts the JVM. */
public final class ProcessHalter {

    @InlineOnly
    private static final Void exitJvm(int code) {
        System.exit(code);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
