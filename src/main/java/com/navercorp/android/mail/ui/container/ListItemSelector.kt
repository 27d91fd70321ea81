package com.navercorp.android.mail.ui.container

// Maps a list position to the mapper's result for the item at that position.
class ListItemSelector(
  private val mapper: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Any, Any?> {
  fun getItem(index: Int): Any? {
    // An index outside items throws IndexOutOfBoundsException before the mapper is called.
    return mapper(items[index])
  }

  override operator fun invoke(index: Any): Any? {
    return getItem((index as Number).toInt())
  }
}
