package kotlinx.serialization.internal;

@kotlin.PublishedApi
public abstract class P0_2<Array>
{
    // Default-argument bridge: when the mask has bit value 1 set, the requested size is the current one plus one.
    public static void c(final P0_2 builder, final int requiredSize, final int mask, final Object marker) {
        // A non-null marker means a super call with defaults, which is rejected.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // Example: current size 4 with mask 1 calls b(5); without bit 1, requiredSize passes
        // unchanged.
        builder.b((mask & 1) != 0 ? builder.d() + 1 : requiredSize);
    }
    
    public abstract Array a();
    
    public abstract void b(final int requiredSize);
    
    public abstract int d();
}
