/*
 * Generic interface declaring method a over a KClass and a list of KType arguments. The nested a_2
 * holds a static bridge that rejects a non-null marker and otherwise forwards to a.
 */
package kotlinx.serialization.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface E0_2<T>
{
    @NotNull
    Object a(@NotNull final kotlin.reflect.KClass<Object> type, @NotNull final List<? extends kotlin.reflect.KType> typeArguments);
    
    final class a_2
    {
        // Default-argument bridge: when the mask has bit value 2 set, an empty list replaces the type arguments.
        public static Object a(final E0_2 factory, final kotlin.reflect.KClass type, final List typeArguments, final int mask, final Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get-gIAlu-s");
            }
            // Mask 3 has bit 2 set, so an empty list is passed; mask 1 leaves typeArguments as
            // given.
            return factory.a(type, (mask & 2) != 0 ? kotlin.collections.CollectionsKt.emptyList() : typeArguments);
        }
    }
}
