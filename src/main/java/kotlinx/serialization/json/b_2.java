/*
 * Experimental three-constant enum covering whitespace-separated, array-wrapped and auto-detect
 * modes. e returns an entries list built once from values(), in declaration order.
 */
package kotlinx.serialization.json;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.ExperimentalSerializationApi
public enum b_2
{
    WHITESPACE_SEPARATED, 
    ARRAY_WRAPPED, 
    AUTO_DETECT;
    
    private static final kotlin.enums.EnumEntries<b_2> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static kotlin.enums.EnumEntries<b_2> e() {
        return b_2.ENTRIES;
    }
}
