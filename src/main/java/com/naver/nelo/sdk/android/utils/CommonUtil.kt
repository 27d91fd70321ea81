/*
 * Gathers SDK helpers for private storage, crash bookkeeping and process teardown. getVersionFile
 * and getInstallIdFile both resolve through getNeloDir, so any lookup of those paths creates the
 * storage folder under filesDir if it is missing. setLastCrashTimestamp writes the time that
 * isRecentCrash later compares against the clock. deleteOldLocalData removes files from an older
 * storage layout. Failed deletions and folder creation are logged through innerLogger and never
 * thrown.
 */
package com.naver.nelo.sdk.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Process
import com.naver.nelo.sdk.android.crash.ActivityLifecycleTracker
import com.naver.nelo.sdk.android.logger.FilteredLogger
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.logger.loghandler.LogcatLogHandler
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Date
import java.util.Locale

object CommonUtil {
const val NELO_FOLDER_NAME = "nelo_proj_data"
const val INSTALL_ID_FILE_NAME = "nelo_install_id_v3"
const val PROJECT_VERSION_FILE_NAME = "nelo_proj_version_v3_%s"
const val DEFAULT_TAG = "[NeloLog]"
const val INTERNAL_LOG_TAG = "[NeloIn]"
/**
 * Guards folder creation in getNeloDir so that two threads which both see the folder missing do
 * not both run mkdir.
 */
private val DIR_LOCK = Any() // 디렉토리 작업을 위한 lock 객체

/**
 * Writes the SDK's own diagnostics to logcat under INTERNAL_LOG_TAG. It is a var, so it can be
 * swapped, and every helper here logs through whatever value it currently holds.
 */
@JvmStatic
var innerLogger: FilteredLogger = createInnerLogger()

fun createInnerLogger() =
    FilteredLogger(
        LogcatLogHandler(INTERNAL_LOG_TAG),
    )

@Suppress("SameParameterValue")
fun dp2px(context: Context, dp: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.0, which becomes 28.
    return (dp * scale + 0.5f).toInt()
}

fun isWatch(context: Context?): Boolean {
    // A null context is treated as "not a watch".
    context ?: return false
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
}

private const val CRASH_DIALOG_PREF_NAME = "custom_dialog_on_crash"
private const val LAST_CRASH_TIME_KEY = "last_crash_timestamp"

/**
 * The project is put into the name pattern with Locale.US, so the result does not depend on the
 * device locale: project "demo" gives "nelo_proj_version_v3_demo".
 */
fun getVersionFile(context: Context, project: String): File =
    File(
        getNeloDir(context),
        String.format(
            Locale.US,
            PROJECT_VERSION_FILE_NAME,
            project,
        ),
    )

fun getInstallIdFile(context: Context): File = File(getNeloDir(context), INSTALL_ID_FILE_NAME)

fun isRecentCrash(context: Context): Boolean {
    val lastCrashTimestamp = getLastCrashTimestamp(context)
    val currentTime = Date().time
    // The first check rejects stored times in the future. Example: last crash at 1000 and now 2500
    // gives 1500 < 2000, so true. The -1 default gives a huge difference, so false.
    return lastCrashTimestamp <= currentTime && (currentTime - lastCrashTimestamp) < 2000 // 2초
}

fun getLastCrashTimestamp(context: Context): Long {
    val sharedPreferences = context.getSharedPreferences(CRASH_DIALOG_PREF_NAME, Context.MODE_PRIVATE)
    return sharedPreferences.getLong(LAST_CRASH_TIME_KEY, -1L) // -1L은 기본값 (크래시가 없었음을 의미)
}

@SuppressLint("ApplySharedPref")
fun setLastCrashTimestamp(
    context: Context,
    timestamp: Long,
) {
    val sharedPreferences = context.getSharedPreferences(CRASH_DIALOG_PREF_NAME, Context.MODE_PRIVATE)
    // commit writes synchronously, so the timestamp is on disk before this call returns.
    sharedPreferences.edit().putLong(LAST_CRASH_TIME_KEY, timestamp).commit()
}

fun isCrashErrorProcess(throwable: Throwable): Boolean {
    try {
        // Reads this process's command line. A ":crash_error_activity" suffix marks the crash
        // screen's process. An IOException skips straight to the stack check.
        val reader = BufferedReader(FileReader("/proc/self/cmdline"))
        val cmdline = reader.readLine().trim { it <= ' ' }
        reader.close()
        if (cmdline.contains(":crash_error_activity")) {
            return true
        }
    } catch (ignored: IOException) {
    }
    // Detect a crash raised while the application was being bound
    var throwable: Throwable? = throwable // 로컬 변수로 복사
    // Walks the cause chain and returns true at the first frame from
    // ActivityThread.handleBindApplication, which is a crash during application startup binding.
    while (throwable != null) {
        for (element in throwable.stackTrace) {
            if (element.className == "android.app.ActivityThread" && element.methodName == "handleBindApplication") {
                return true
            }
        }
        throwable = throwable.cause // throwable 변수에 대한 할당
    }
    return false
}

fun getNeloDir(context: Context): File =
    File(context.filesDir, NELO_FOLDER_NAME).also { file ->
        if (!file.exists()) {
            // Double-checked: the second exists() under the lock stops a thread that lost the race
            // from running mkdir again. mkdir creates only the last folder level. On failure the
            // same File is still returned.
            synchronized(DIR_LOCK) {
                if (!file.exists()) {
                    if (file.mkdir()) {
                        LogFacade.info(
                            innerLogger,
                            "checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created successfully",
                        )
                    } else {
                        LogFacade.warn(
                            innerLogger,
                            "checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created failed",
                        )
                    }
                }
            }
        }
    }

fun deleteFile(file: File) {
    if (file.delete()) {
        LogFacade.info(innerLogger, "deleteFile, ${file.name} deleted successfully")
    } else {
        LogFacade.info(innerLogger, "deleteFile, ${file.name} deleted failed")
    }
}

@SuppressLint("ApplySharedPref")
fun deleteSharedPreferences(
    context: Context,
    name: String,
) {
    if (context.deleteSharedPreferences(name)) {
        LogFacade.info(innerLogger, "deleteSharedPreferences, $name deleted successfully")
    } else {
        LogFacade.info(innerLogger, "deleteSharedPreferences, $name deleted failed")
    }
}

private const val OLD_VERSION_FILE_NAME = "nelo2_app_version_"
private const val OLD_INSTALL_ID_FILE_NAME = "nelo2_install.id_v2"

fun Context.getOldFilesDirPath(): String =
    this.filesDir?.absolutePath ?: Environment.getDataDirectory().absolutePath

/**
 * The old install-id file acts as the marker for the whole cleanup.
 */
fun deleteOldLocalData(context: Context) {
    try {
        val oldAppVersionFiles =
            File(
                context.getOldFilesDirPath() + File.separator + OLD_INSTALL_ID_FILE_NAME,
            )
        // The marker is deleted last, so if an earlier step throws, the marker stays and the
        // cleanup runs again on the next call.
        if (oldAppVersionFiles.exists()) {
            (File(context.getOldFilesDirPath()).listFiles { _, name ->
                name.startsWith(OLD_VERSION_FILE_NAME)
            } as Array<File>).forEach { file ->
                deleteFile(file)
            }
            deleteSharedPreferences(context, "_neloSdk_log_crypto_pref_")
            deleteFile(oldAppVersionFiles)
        }
    } catch (e: Throwable) {
        LogFacade.warn(innerLogger, "checkAndClearOldLocalData error", e)
    }
}

@Suppress("MemberVisibilityCanBePrivate")
const val MAX_RETRY_COUNT = 3

fun truncateName(name: String): String? =
    if (name.length > 64) {
        name.substring(0, 64) + "..."
    } else {
        name
    }

fun exitProcess() {
    // Finish the tracked top activity
    ActivityLifecycleTracker.mTopActivity?.get()?.apply {
        this.finish()
        ActivityLifecycleTracker.mTopActivity?.clear()
    }

    // Kill the process
    Process.killProcess(Process.myPid())

    // Exit the process
    System.exit(10)
}
}
