/*
 * Refreshes the activity's login info when invoked with true; false does nothing.
 */
package com.navercorp.nid.login.info

internal class ActivityShowCallback(
  private val activity: NidLoginInfoActivity,
) : (Boolean) -> Unit {
  override fun invoke(isTurned: Boolean) {
    if (isTurned) {
      activity.refreshLoginInfo()
    }
  }
}
