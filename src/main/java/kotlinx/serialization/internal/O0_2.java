package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class O0_2
{
    /**
     * Zero length means nothing can be written into it, so one instance is shared.
     */
    @E3.f
    @NotNull
    public static final kotlinx.serialization.j<?>[] EMPTY_SERIALIZER_ARRAY;
    
    static {
        EMPTY_SERIALIZER_ARRAY = (kotlinx.serialization.j<?>[])new kotlinx.serialization.j[0];
    }
}
