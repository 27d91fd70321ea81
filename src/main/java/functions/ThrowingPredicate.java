/*
 * A boolean test of one non-null value that may throw checked exceptions.
 */
package functions;

import scheduling.NonNullValue;

public abstract interface ThrowingPredicate< T >
{
	public abstract boolean test(@NonNullValue final T arg) throws Exception;
}
