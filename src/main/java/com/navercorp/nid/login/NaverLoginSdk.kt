/*
 * Global mutable SDK settings: service code, version strings, three optional ID provider actions,
 * feature flags and the theme mode, which the two enable methods switch to dark or light.
 */
package com.navercorp.nid.login

import androidx.annotation.Keep
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.domain.vo.NidThemeMode

@Keep
object NaverLoginSdk {
    const val TAG = "NaverLoginSdk"

    /**
     * 앱ServiceCode
     */
    var serviceCode: String = "defaultsvc"

    /**
     * SDK Version
     */
    var version: String = "8.6.0"

    /**
     * Fido SDK Version
     */
    @Deprecated("This property is deprecated.")
    val fidoVersion: String = "1.1.0"

    /**
     * This stays null until assigned; isIDPInitialized is true only once this, lineIDProvider and
     * facebookIDProvider are all non-null.
     */
    var googleIDProvider: IDProviderAction? = null

    var lineIDProvider: IDProviderAction? = null

    var facebookIDProvider: IDProviderAction? = null

    /**
     * JvmStatic lets Java callers read and write these flags as static members of NaverLoginSdk.
     */
    @JvmStatic
    var isEnableAutofill: Boolean = false

    @JvmStatic
    var isEnableModalViewAutofill: Boolean = false

    @JvmStatic
    var isEnableSocialLogin: Boolean = false

    @JvmStatic
    var isEnableSocialLoginTermsPopup: Boolean = false

    @JvmStatic
    var isNotInitialized = false

    /**
     * Theme Mode
     */
    @JvmStatic
    var themeMode = NidThemeMode.DEFAULT

    /**
     * No method here returns to DEFAULT; assign themeMode directly for that.
     */
    @JvmStatic
    fun enableDarkMode() {
        themeMode = NidThemeMode.DARK
    }

    @JvmStatic
    fun enableLightMode() {
        themeMode = NidThemeMode.LIGHT
    }

    fun isIDPInitialized(): Boolean {
        return googleIDProvider != null &&
                lineIDProvider != null &&
                facebookIDProvider != null
    }

    @Keep
    fun interface MigrationCallback {
        fun onFinish()
    }
}
