/*
 * Turns a per-item type function into an index-based function over items; an out-of-range index
 * throws.
 */
package com.navercorp.android.mail.ui.settings

internal class ItemTypeMapper<T>(
    private val typeMapper: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    fun mapIndex(index: Int) = typeMapper(items[index])

    override fun invoke(index: Int) = mapIndex(index)
}
