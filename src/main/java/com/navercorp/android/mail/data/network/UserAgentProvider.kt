package com.navercorp.android.mail.data.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * UserAgent 를 생성한다.
 * [apiUserAgent] 는 [webviewUserAgent] 뒤에 'MailAPI/v1' 구분자를 붙인 값이다.
 */
@Singleton
class UserAgentProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    var referer: String? = null

    val webviewUserAgent by lazy { buildUserAgent() }

    /**
     * Initialising this property at construction reads webviewUserAgent, so the lazy value is
     * built then, not on first use. The suffix is appended with no space, e.g. "...; Pixel
     * 8)MailAPI/v1".
     */
    val apiUserAgent = webviewUserAgent + "$MAIL_API_NAME/$MAIL_API_VERSION"

    /**
     * 웹뷰를 위한 사용자 정의 사용자 에이전트
     *
     * 앱 버전을 얻지 못하면 "UnkwonVersion" 을 사용한다.
     * [User-Agent Format] "<앱이름>/<버전> (Android <릴리스>; <모델>)"
     */
    private fun buildUserAgent(): String {
        val version = try {
            // versionName may be null, and %s then formats it as "null".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "UnkwonVersion"
        }
        val androidVersion = Build.VERSION.RELEASE
        val model = Build.MODEL
        return String.format(AGENT_FORMAT, version, androidVersion, model)
    }

    companion object {
        private const val MAIL_API_NAME = "MailAPI"
        private const val MAIL_API_VERSION = "v1"

        private const val AGENT_FORMAT = "ExampleMailApp/%s (Android %s; %s)"
    }
}
