package com.navercorp.nid.activity

/**
 * Request codes the SDK's activities are started with.
 */
object NidActivityRequestCode {
    const val SIGN_IN = 2100
}
