/*
 * Maps a primitive int to a non-null value and may throw checked exceptions.
 */
package functions;

import scheduling.NonNullValue;

public interface ThrowingIntFunction< T >
{
	@NonNullValue
	public abstract T apply(final int arg) throws Exception;
}
