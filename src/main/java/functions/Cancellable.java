/*
 * A single cancel action that may throw any checked exception.
 */
package functions;

public abstract interface Cancellable
{
	public abstract void cancel() throws Exception;
}
