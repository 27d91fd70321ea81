/*
 * A two-argument boolean test over non-null inputs, allowed to throw checked exceptions.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingBiPredicate< T1, T2 >
{
	public abstract boolean test(@NonNullValue final T1 arg1, @NonNullValue final T2 arg2) throws Exception;
}
