/*
 * KSerializer extension that exposes arrays of child serializers and type-parameter serializers.
 * The nested a_2 helper ignores its argument and returns the shared empty array from O0_2.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.InternalSerializationApi
public abstract interface P_2<T> extends kotlinx.serialization.KSerializer<T>
{
    @NotNull
    public abstract kotlinx.serialization.KSerializer<?>[] childSerializers();
    
    @NotNull
    public abstract kotlinx.serialization.KSerializer<?>[] typeParametersSerializers();
    
    final class a_2
    {
        @NotNull
        public static <T> kotlinx.serialization.KSerializer<?>[] a(@NotNull final P_2<T> serializer) {
            return O0_2.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
