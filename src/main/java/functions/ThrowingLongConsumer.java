/*
 * Accepts a primitive long, avoiding boxing, and may throw checked exceptions.
 */
package functions;

public abstract interface ThrowingLongConsumer
{
	public abstract void accept(final long arg) throws Exception;
}
