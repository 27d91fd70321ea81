/*
 * Interface hidden from Kotlin by its HIDDEN deprecation level. It declares method a, which takes
 * any number of serializers as varargs and returns a single serializer.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(level = kotlin.DeprecationLevel.HIDDEN, message = "Inserted into generated code and should not be used directly")
public interface Z0_2
{
    @NotNull
    kotlinx.serialization.KSerializer<?> a(@NotNull final kotlinx.serialization.KSerializer<?>... serializers);
}
