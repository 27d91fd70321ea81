package com.navercorp.android.mail.ui.write

// Applies the mapper to the array element at the given index.
class ArrayIndexMapper<T, R>(
    private val mapper: (T) -> R,
    private val items: Array<T>,
) : (Int) -> R {
    /**
     * The index must lie within items, or ArrayIndexOutOfBoundsException is thrown.
     */
    override fun invoke(index: Int): R = mapper(items[index])
}
