/*
 * Singleton value whose a returns the literal text "null" and whose c returns false. The private
 * constructor leaves INSTANCE as the only object, and serializer returns F_2.INSTANCE, the same
 * class named in the class annotation.
 */
package kotlinx.serialization.json;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.B_2(with = F_2.class)
public final class E_2 extends K
{
    @NotNull
    public static final E_2 INSTANCE;
    @NotNull
    private static final String content = "null";
    
    static {
        INSTANCE = new E_2();
    }
    
    private E_2() {
        super(null);
    }
    
    @Override
    @NotNull
    public String a() {
        return E_2.content;
    }
    
    @Override
    public boolean c() {
        return false;
    }
    
    @NotNull
    public final kotlinx.serialization.j<E_2> serializer() {
        return F_2.INSTANCE;
    }
}
