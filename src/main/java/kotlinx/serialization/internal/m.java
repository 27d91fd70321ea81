/*
 * Immutable holder for one KSerializer, which may be null; the public field is set once in the
 * constructor.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.Nullable;

final class m<T>
{
    @kotlin.jvm.JvmField
    @Nullable
    public final kotlinx.serialization.KSerializer<T> serializer;
    
    public m(@Nullable final kotlinx.serialization.KSerializer<T> serializer) {
        super();
        this.serializer = serializer;
    }
}
