@file:JvmName("c_2")

package dagger.hilt.android.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/**
 * Adds a creation callback to the `CreationExtras`.
 */
@Suppress("UNCHECKED_CAST")
public fun <VMF> MutableCreationExtras.a(
  callback: (VMF) -> ViewModel
): CreationExtras {
  set(HiltViewModelFactory.CREATION_CALLBACK_KEY) { factory -> callback(factory as VMF) }
  // Returns the same receiver, now holding the callback under CREATION_CALLBACK_KEY. The cast to
  // VMF is unchecked.
  return this
}

/**
 * Copies the `CreationExtras` and adds a creation callback to the copy.
 */
public fun <VMF> CreationExtras.b(
  callback: (VMF) -> ViewModel
): CreationExtras =
  MutableCreationExtras(this).a(callback)
