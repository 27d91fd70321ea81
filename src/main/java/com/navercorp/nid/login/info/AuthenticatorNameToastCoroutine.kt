/*
 * Shows a toast made by inserting the authenticator app name, looked up for the given activity,
 * into the authenticator_app_name_format string resource.
 */
package com.navercorp.nid.login.info

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.R

internal suspend fun showAuthenticatorNameToast(
  activity: NidLoginInfoActivity,
) {
  NidAppContext.toast(
    String.format(
      NidAppContext.getString(
        R.string.authenticator_app_name_format,
      ),
      NidAccountManager.getAuthenticatorAppName(
        activity,
      ),
    ),
  )
}
