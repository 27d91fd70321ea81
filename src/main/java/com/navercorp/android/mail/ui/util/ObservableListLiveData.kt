/*
 * A LiveData that owns one mutable list, which it edits in place. After each change it assigns
 * that list again as the value, so observers are notified.
 */
package com.navercorp.android.mail.ui.util

import androidx.lifecycle.MutableLiveData

class ObservableListLiveData<T> : MutableLiveData<List<T>>() {
    private val list = mutableListOf<T>()

    init {
        // Every value is this same list instance, so observers see later edits through the
        // reference they already hold.
        this.value = list
    }

    fun addItem(item: T) {
        list.add(item)
        this.value = list
    }

    fun addItems(items: List<T>) {
        list.addAll(items)
        this.value = list
    }

    fun toggleItem(item: T) {
        if (list.contains(item)) {
            list.remove(item)
        } else {
            list.add(item)
        }
        this.value = list
    }

    fun clearItems() {
        list.clear()
        this.value = list
    }

    fun removeItem(item: T) {
        list.remove(item)
        this.value = list
    }
}
