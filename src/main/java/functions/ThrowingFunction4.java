/*
 * Combines four non-null arguments into one non-null result, and may throw any checked exception.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingFunction4< T1, T2, T3, T4, R >
{
	@NonNullValue
	public abstract R apply(@NonNullValue final T1 arg1, @NonNullValue final T2 arg2, @NonNullValue final T3 arg3, @NonNullValue final T4 arg4) throws Exception;
}
