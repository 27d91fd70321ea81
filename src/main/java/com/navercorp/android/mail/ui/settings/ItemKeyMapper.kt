/*
 * Turns a per-item key function into an index-based function over items; an out-of-range index
 * throws.
 */
package com.navercorp.android.mail.ui.settings

internal class ItemKeyMapper<T>(
    private val keyMapper: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    fun mapIndex(index: Int) = keyMapper(items[index])

    override fun invoke(index: Int) = mapIndex(index)
}
