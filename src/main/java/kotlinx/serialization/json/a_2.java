/*
 * Three-constant enum; e returns an entries list built once from values() at class load, in
 * declaration order.
 */
package kotlinx.serialization.json;

import org.jetbrains.annotations.NotNull;

public enum a_2
{
    NONE, 
    ALL_JSON_OBJECTS, 
    POLYMORPHIC;
    
    private static final kotlin.enums.EnumEntries<a_2> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static kotlin.enums.EnumEntries<a_2> e() {
        return a_2.ENTRIES;
    }
}
