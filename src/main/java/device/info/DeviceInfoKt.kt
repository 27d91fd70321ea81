/*
 * Reads device and package facts from a Context, each call wrapped in runCatching so failures are
 * printed and turned into a default instead of thrown.
 */
package device.info

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs

/**
 * Get App Version Name
 */
fun getAppVersionName(context: Context): String {
    return runCatching {
        // A null versionName, like any failure, yields "".
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName ?: ""
    }.onFailure {
        it.printStackTrace()
    }.getOrDefault("") ?: ""
}

/**
 * Get Available Storage
 */
fun getAvailableStorage(context: Context): Float? {
    return runCatching {
        // The inline lambda's return exits the whole function with null when there is no external
        // files directory.
        val path = context.getExternalFilesDir(null)?.absolutePath ?: return null
        val stat = StatFs(path)
        (stat.availableBytes).toFloat()
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()
}

/**
 * Get Installer Package Name
 */
fun getInstallerPackageName2(context: Context): String {
    return runCatching {
        when {
            // API 30 and later reads the install source; older releases use the deprecated call; a
            // null installer becomes "unknown".
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                context.packageManager
                    .getInstallSourceInfo(context.packageName)
                    .installingPackageName
            }
            else -> {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } ?: "unknown" // Return default value if null
    }.onFailure {
        it.printStackTrace()
    }.getOrDefault("unknown")
}
