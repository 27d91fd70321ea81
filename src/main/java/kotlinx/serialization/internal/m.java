package kotlinx.serialization.internal;

import org.jetbrains.annotations.Nullable;

/**
 * Stores a serializer that may be null; null is an accepted value here.
 */
final class m<T>
{
    @E3.f
    @Nullable
    public final kotlinx.serialization.j<T> serializer;
    
    public m(@Nullable final kotlinx.serialization.j<T> serializer) {
        super();
        this.serializer = serializer;
    }
}
