/*
 * Supplies a boolean from no arguments and may throw checked exceptions.
 */
package functions;

public abstract interface ThrowingBooleanSupplier
{
	public abstract boolean getAsBoolean() throws Exception;
}
