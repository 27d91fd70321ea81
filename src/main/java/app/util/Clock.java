/*
 * Reads the system wall clock in epoch milliseconds.
 */
package app.util;

public final class Clock {

	public final long now() {
		return System.currentTimeMillis();
	}
}
