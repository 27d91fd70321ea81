/*
 * Holds at most one nullable value; storing null is the same as clearing it, because hasValue
 * tests for null.
 */
package app.util;

import androidx.annotation.VisibleForTesting;

import org.jetbrains.annotations.Nullable;

public final class ValueCache<T> {

	@Nullable
	private T cached;

	public final void set(T value) {
		cached = value;
	}

	public final void clear() {
		cached = null;
	}

	@Nullable
	public final T get() {
		return cached;
	}

    @VisibleForTesting
    public final boolean hasValue() {
        return cached != null;
    }
}
