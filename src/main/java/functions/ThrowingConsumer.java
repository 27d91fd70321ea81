/*
 * Consumes one value and returns nothing; it may throw any checked exception.
 */
package functions;

public abstract interface ThrowingConsumer< T >
{
	public abstract void accept(final T arg) throws Exception;
}
