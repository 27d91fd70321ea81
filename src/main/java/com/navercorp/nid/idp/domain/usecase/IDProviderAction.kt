package com.navercorp.nid.idp.domain.usecase

import android.app.Activity
import android.content.Intent
import com.navercorp.nid.idp.IDPStatusCallback
import com.navercorp.nid.idp.domain.vo.NidIDP

/**
 * A social login provider (Google, LINE, Facebook) that the host app hands to the SDK: it makes
 * the intent that starts the provider's login, and turns the provider's activity result into the
 * intent the SDK reads the access token from (null when the login did not succeed). It also
 * names its button (logo, description) and tells, for a locale, whether its login is available.
 */
interface IDProviderAction {
    fun idpInfo(): NidIDP

    fun isUnavailable(locale: String, callback: IDPStatusCallback)

    fun login(activity: Activity): Intent

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent?
}
