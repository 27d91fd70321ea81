/*
 * a returns one sentinel Object made at class load, the same instance on every call. Identity
 * comparison therefore separates it from null and from any other value.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class l1_2
{
    @NotNull
    private static final String deprecationMessage = "This class is used only by the plugin in generated code and should not be used directly. Use corresponding factory functions instead";
    @NotNull
    private static final Object NULL;
    
    static {
        NULL = new Object();
    }
    
    public static final Object a() {
        return l1_2.NULL;
    }
}
