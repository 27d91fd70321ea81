/*
 * Holds one shared zero-length KSerializer array, created once in the static initializer, for
 * callers that need an empty serializer list.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class O0_2
{
    @kotlin.jvm.JvmField
    @NotNull
    public static final kotlinx.serialization.KSerializer<?>[] EMPTY_SERIALIZER_ARRAY;
    
    static {
        EMPTY_SERIALIZER_ARRAY = (kotlinx.serialization.KSerializer<?>[])new kotlinx.serialization.KSerializer[0];
    }
}
