package com.navercorp.android.mail.ui.container

// Maps a list position to the mapper's result for the item at that position.
class ListItemMapper(
  private val mapper: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Any, Any?> {
  fun getItem(index: Int): Any? {
    return mapper(items[index])
  }

  override operator fun invoke(index: Any): Any? {
    // A non-Number argument throws ClassCastException, and an index outside items throws
    // IndexOutOfBoundsException.
    return getItem((index as Number).toInt())
  }
}
