/*
 * Works out the app's current and main process names and hashes its Android ID.
 * getCurrentProcessName tries three lookups in turn and keeps the first non-empty answer in
 * cachedProcessName. getMainProcessName reads the manifest process name, with a meta-data
 * fallback, and isMainProcess compares the two. The process-name lookups catch Throwable and
 * return null or an empty string instead of throwing.
 */
package com.naver.nelo.sdk.android.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

object AppInfoUtils {

    /**
     * A failed search leaves this null or empty, so the next call runs every lookup again.
     */
    private var cachedProcessName: String? = null

    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Tries the cache, then Application.getProcessName, then ActivityThread reflection, then
     * ActivityManager, and stops at the first non-empty name. If all fail it returns "unknown
     * process" without caching it. Only the last lookup uses the context, so a null context still
     * allows the first two.
     */
    fun getCurrentProcessName(context: Context?): String? {
        try {
            return if (!TextUtils.isEmpty(cachedProcessName)) {
                cachedProcessName
            } else {
                cachedProcessName = getProcessNameFromApplication()
                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName
                }
                cachedProcessName = getProcessNameByActivityThread()

                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName
                }
                cachedProcessName = getProcessNameByActivityManager(context)

                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName
                }
                "unknown process"
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.error(
                "AppInfoUtils, getCurrentProcessName error",
                t
            )
            return "unknown process"
        }
    }

    fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) return null;
        try {
            // Finds this process by matching its pid in the running-process list. A null list or
            // no match falls through to null.
            val pid = android.os.Process.myPid()
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager
            mActivityManager.runningAppProcesses?.let {
                for (appProcess in it) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName
                    }
                }
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.error(
                "AppInfoUtils, getCurrentProcessNameByActivityManager error",
                t
            )
        }
        return null
    }

    fun getProcessNameByActivityThread(): String? {
        var processName: String? = null
        try {
            // currentProcessName is a static hidden method, hence setAccessible and invoke with a
            // null receiver. A null return fails the non-null Any assignment and is caught, which
            // leaves processName null.
            val declaredMethod = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
            declaredMethod.isAccessible = true
            val result: Any = declaredMethod.invoke(null)
            if (result is String) {
                processName = result
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.error(
                "AppInfoUtils, getCurrentProcessNameByActivityThread error",
                t
            )
        }
        return processName
    }

    fun getProcessNameFromApplication(): String? {
        // Application.getProcessName exists from API 28. A Throwable here gives null, so
        // getCurrentProcessName goes on to the other lookups.
        return try {
            Application.getProcessName()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Returns "" for a missing or empty Android ID and otherwise the ID passed through
     * StringUtils2.md5Hex. The !! holds because TextUtils.isEmpty is true for null.
     */
    fun getHashedAndroidId(context: Context): String {
        val androidId = getAndroidId(context)
        return if (TextUtils.isEmpty(androidId)) "" else StringUtils2.md5Hex(
            androidId!!
        )
    }

    fun getMainProcessName(context: Context?): String? {
        if (context == null) return ""
        try {
            // Falls back to the manifest meta-data only when the ApplicationInfo process name is
            // empty. A null context or an error gives "".
            val processName = context.applicationContext.applicationInfo.processName
            return if (TextUtils.isEmpty(processName)) {
                getMainProcessNameFromMeta(context)
            } else {
                processName
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.error(
                "AppInfoUtils, getMainProcessName error",
                t
            )
        }
        return ""
    }

    fun getMainProcessNameFromMeta(context: Context?): String? {
        if (context == null) return ""
        var name = ""
        try {
            // An app without meta-data yields a null Bundle, which is replaced by an empty one so
            // a missing key ends as "" rather than null.
            name = context.applicationContext.packageManager
                .getApplicationInfo(
                    context.applicationContext.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
                .let { it ?: Bundle() }
                .getString("com.naver.nelo.sdk.android.MainProcessName") ?: ""

        } catch (t: Throwable) {
            CommonUtil.innerLogger.error(
                "AppInfoUtils, getMainProcessNameFromMeta error",
                t
            )
        }

        return name
    }

    /**
     * An empty main name counts as the main process. Example: main "com.app" against current
     * "com.app:push" gives false. If every current-name lookup fails, the current name is "unknown
     * process", which also gives false.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) return false
        val mainProcessName = getMainProcessName(context)
        if (TextUtils.isEmpty(mainProcessName)) return true
        val currentProcessName = getCurrentProcessName(context.applicationContext)

        if (TextUtils.isEmpty(currentProcessName)) return true
        return mainProcessName == currentProcessName
    }
}
