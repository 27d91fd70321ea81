/*
 * Walks an array like an Iterator, and also reports the array's length and whether the current
 * element is the first or the last. position starts at -1 and next() advances it, so isFirst and
 * isLast refer to the element most recently returned.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import java.util.Iterator;

public class ArrayIterator<T> implements Iterator<T> {

    private T[] array;
    private int position = -1;

    private ArrayIterator() {
    }

    /**
     * A null array is accepted and behaves as an empty one.
     */
    public static <U> ArrayIterator<U> of(U[] array) {
        ArrayIterator<U> arrayIterator = new ArrayIterator<U>();
        arrayIterator.array = array;
        return arrayIterator;
    }

    public int getCount() {
        if (array == null) {
            return 0;
        }
        return array.length;
    }

    public boolean isFirst() {
        return getCount() == 0 ? false : position == 0;
    }

    public boolean isLast() {
        return getCount() == 0 ? false : position == getCount() - 1;
    }

    @Override
    public boolean hasNext() {
        if (array == null) {
            return false;
        }
        return position + 1 < getCount();
    }

    /**
     * Returns null instead of throwing when there are no more elements, so a null result can also
     * be a null element in the array.
     */
    @Override
    public T next() {
        if (hasNext()) {
            return array[++position];
        }
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Array iterator can not remove item from iterator.");
    }

}
