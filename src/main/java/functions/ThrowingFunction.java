/*
 * A one-argument function over a non-null input; implementations may throw checked exceptions.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingFunction< T, R >
{
	public abstract R apply(@NonNullValue final T arg) throws Exception;
}
