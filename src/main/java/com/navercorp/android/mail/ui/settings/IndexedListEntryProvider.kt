/*
 * Maps a list position to a value: invoking it with an index passes items[index] through transform
 * and returns the result.
 */
package com.navercorp.android.mail.ui.settings

class IndexedListEntryProvider<T>(
    private val transform: (T?) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    fun getEntry(index: Int): Any? {
        return transform(items[index])
    }

    override fun invoke(index: Int): Any? {
        return getEntry(index)
    }
}
