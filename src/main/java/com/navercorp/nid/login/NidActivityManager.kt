package com.navercorp.nid.login

import android.app.Activity

/**
 * Ends the SDK's web screens with the result codes that the login screens read in
 * onActivityResult: 710 a social-account join succeeded, 711 it succeeded and the account needs an
 * update, 720 an update succeeded.
 */
object NidActivityManager {
    const val RESULT_IDP_JOIN_SUCCESS = 710
    const val RESULT_IDP_JOIN_NEED_UPDATE = 711
    const val RESULT_IDP_UPDATE_SUCCESS = 720

    @JvmStatic
    fun finishActivityIDPJoinSuccess(activity: Activity) {
        activity.setResult(RESULT_IDP_JOIN_SUCCESS)
        activity.finish()
    }

    @JvmStatic
    fun finishActivityIDPJoinAndNeedUpdate(activity: Activity) {
        activity.setResult(RESULT_IDP_JOIN_NEED_UPDATE)
        activity.finish()
    }

    @JvmStatic
    fun finishActivityIDPUpdateSuccess(activity: Activity) {
        activity.setResult(RESULT_IDP_UPDATE_SUCCESS)
        activity.finish()
    }
}
