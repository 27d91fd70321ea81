/*
 * Acts as a function from a numeric index to the mapped list element.
 */
package com.navercorp.android.mail.ui.common

class IndexedListMapperOne(
    private val mapper: Function1<Any?, *>,
    private val list: List<*>
) : Function1<Any?, Any?> {

    fun mapAt(index: Int): Any? = mapper.invoke(list[index])

    /**
     * Fractions truncate, so 2.7 reads index 2.
     */
    override fun invoke(p1: Any?): Any? = mapAt((p1 as Number).toInt())
}
