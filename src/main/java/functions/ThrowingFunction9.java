/*
 * A nine-argument function with every argument and the result marked non-null; apply is declared
 * to throw Exception, so implementations may let any checked exception escape to the caller.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingFunction9< T1, T2, T3, T4, T5, T6, T7, T8, T9, R >
{
	@NonNullValue
	public abstract R apply(
			@NonNullValue final T1 arg1, @NonNullValue final T2 arg2, @NonNullValue final T3 arg3, @NonNullValue final T4 arg4,
			@NonNullValue final T5 arg5, @NonNullValue final T6 arg6, @NonNullValue final T7 arg7, @NonNullValue final T8 arg8,
			@NonNullValue final T9 arg9) throws Exception;
}
