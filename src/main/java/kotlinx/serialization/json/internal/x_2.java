/*
 * Opt-in interface declaring method a over a char buffer, an offset and a count.
 */
package kotlinx.serialization.json.internal;

import org.jetbrains.annotations.NotNull;

@H_2
public interface x_2
{
    int a(@NotNull final char[] buffer, final int offset, final int count);
}
