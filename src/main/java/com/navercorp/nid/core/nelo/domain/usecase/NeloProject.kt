package com.navercorp.nid.core.nelo.domain.usecase

import com.navercorp.nid.login.NaverLoginSdk

/**
 * The log collector's projects the SDK reports to: a token names the project, the SDK version is
 * the project version.
 */
enum class NeloProject(private val txtToken: String) {
    NID_SDK_ANDROID_REAL("nid-sdk-android"),
    NID_SDK_ANDROID_DEV("nid-sdk-android-dev");

    fun getTxtToken(): String = txtToken

    fun toModuleVersion(): String = NaverLoginSdk.version
}
