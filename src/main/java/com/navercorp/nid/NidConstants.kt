/*
 * Holds package-name constants and a list that starts with naverAppPackageName followed by five
 * more package names, readable only through a getter.
 */
package com.navercorp.nid

import androidx.annotation.Keep

@Keep
class NidConstants {
    @Keep
    companion object {
        const val PACKAGE_NAME_NID_SAMPLE = "com.navercorp.nid.sample"

        const val naverAppPackageName = "com.nhn.android.search"
        const val facebookPackageName = "com.facebook.katana"
        const val chromePackageName = "com.android.chrome"
        const val webViewPackageName = "com.google.android.webview"
        /**
         * The field is private and typed as a read-only List, so callers cannot add entries
         * through it.
         */
        private val naverappPackageNameList: List<String> =
            listOf(
                naverAppPackageName,
                "com.nhn.android.search.universe",
                "com.nhn.android.search.demo",
                "com.nhn.android.search.demo1",
                "com.nhn.android.search.demo2",
                "com.nhn.android.search.demo3",
            )

        /**
         * Returns the same six-entry list on every call.
         */
        fun getNaverappPackageNameList(): List<String> {
            return naverappPackageNameList
        }
    }
}
