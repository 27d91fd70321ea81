package com.navercorp.nid.activity

/**
 * Result codes the SDK's activities hand back.
 */
object NidActivityResultCode {
    const val COMMON_LOGIN = 100
    const val NID_WEB_VIEW_AUTH_FAIL = 910
}
