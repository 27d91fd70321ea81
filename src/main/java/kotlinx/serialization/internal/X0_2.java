/*
 * Uninstantiable class: it has only a private constructor and is hidden from Kotlin callers.
 */
package kotlinx.serialization.internal;

@kotlin.Deprecated(level = kotlin.DeprecationLevel.HIDDEN, message = "Inserted into generated code and should not be used directly")
public final class X0_2
{
    private X0_2() {
        super();
    }
}
