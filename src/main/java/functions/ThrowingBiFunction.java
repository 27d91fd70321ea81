/*
 * A two-argument function over non-null inputs and output that may throw checked exceptions.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingBiFunction< T1, T2, R >
{
	@NonNullValue
	public abstract R apply(@NonNullValue final T1 arg1, @NonNullValue final T2 arg2) throws Exception;
}
