/*
 * Adapts a settings-id callback into a no-argument handler that always sends the favorite mailbox
 * settings id.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.settings.SettingsID

// Click handler that opens the favorite mailbox settings.
class FavoriteMailboxSettingsAction(
  private val callback: Function1<Int, Unit>
) : Function0<Unit> {
  fun invokeWithFavoriteSettings() {
    return callback(SettingsID.FAVORITE_MAILBOX_SETTINGS.id)
  }

  /**
   * Both call paths reach the same callback.
   */
  override operator fun invoke() {
    invokeWithFavoriteSettings()
  }
}
