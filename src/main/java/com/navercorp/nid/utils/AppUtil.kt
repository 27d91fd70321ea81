/*
 * Answers questions about the host app from its package: its version, and whether it is one of two
 * fixed packages. The no-argument forms use the shared app context, and a null context gives null
 * or false.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.os.Build
import com.navercorp.nid.NidAppContext

/**
 * Facts about the running application.
 */
object AppUtil {

    private const val NAVER_APP_PACKAGE = "com.nhn.android.search"
    private const val NAVER_SEARCH_APP_PACKAGE = "com.nhn.android.search.lab"

    @JvmStatic
    fun getPackageName(context: Context?): String? = context?.packageName

    /**
     * This returns the package name, the same value getPackageName returns, and null for a null
     * context.
     */
    @JvmStatic
    fun getApplicationName(context: Context?): String? = context?.packageName

    @JvmStatic
    fun isNaverApp(): Boolean = isNaverApp(NidAppContext.getCtx())

    @JvmStatic
    fun isNaverApp(context: Context?): Boolean = getPackageName(context) == NAVER_APP_PACKAGE

    @JvmStatic
    fun isNaverSearchApp(): Boolean = getPackageName(NidAppContext.getCtx()) == NAVER_SEARCH_APP_PACKAGE

    @JvmStatic
    fun getApplicationVersion(): String? {
        val context = NidAppContext.getCtx()
        // getPackageInfo throws when the package cannot be found, and runCatching turns that into
        // null.
        return runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
    }

    @JvmStatic
    fun getRelease(): String = Build.VERSION.RELEASE ?: ""
}
