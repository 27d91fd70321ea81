/*
 * Gathers a one-time snapshot of device, app, locale and SIM attributes for a DeviceInfo. Every
 * property is a val set by its initializer in declaration order, so each compute helper runs once
 * during construction and the values never refresh afterwards. The helpers read only their Context
 * argument and platform APIs, never other fields, so the order of initializers does not matter
 * between them. Failures inside the helpers are swallowed and replaced by placeholders such as "-"
 * or "" rather than thrown out of the constructor.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.math.max

class DeviceInfo internal constructor(private val appContext: Context) {

    val model: String = Build.MODEL

    val platformVersion: String = Build.VERSION.RELEASE

    /**
     * Only the language code, such as "en", while locale below keeps the full form, such as
     * "en_US".
     */
    val language: String = Locale.getDefault().language

    @SuppressLint("HardwareIds")
    val androidId: String =
        Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)

    val packageName: String = appContext.packageName
    val startupTime: Long = NTrackerPrefs.getFirstOpenTime()

    val appVersionName: String = computeVersionName(appContext)
    val appVersionCode: String = computeVersionCode(appContext)

    val mccMnc: String = computeMccMnc(appContext)
    val displayResolution: String = computeDisplayResolution(appContext)
    val totalStorage: Long = computeTotalStorage()
    val bootTime: Long = computeBootTime()
    val locale: String = Locale.getDefault().toString()
    val screenSizeType: String = computeScreenSizeType(appContext)

    /**
     * Reads versionName from the app's own PackageInfo; any exception, or a null versionName,
     * leaves the "-" placeholder.
     */
    private fun computeVersionName(context: Context): String {
        var res = "-"
        try {
            val parse = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            res = parse.versionName ?: res
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: Exception) {
        }
        return res
    }

    /**
     * Same lookup as computeVersionName, but returns longVersionCode as a decimal string, with "-"
     * on any exception.
     */
    private fun computeVersionCode(context: Context): String {
        var res = "-"
        try {
            val parse = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            res = parse.longVersionCode.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: Exception) {
        }
        return res
    }

    private fun computeBootTime(): Long {
        // Current wall-clock time minus the time elapsed since boot gives the boot instant in
        // epoch milliseconds.
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        return max(bootTime, 2222222222L)
    }

    private fun computeTotalStorage(): Long {
        val statFs = StatFs(Environment.getDataDirectory().absolutePath)
        // Block count times block size gives the size in bytes of the data partition.
        return max(statFs.blockCountLong * statFs.blockSizeLong, 2222222222L)
    }

    private fun computeDisplayResolution(context: Context): String {
        val displayMetrics = context.resources.displayMetrics
        // Width and height follow the orientation at construction time, so 1080 by 2340 gives
        // "1080x2340".
        return "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
    }

    @SuppressLint("MissingPermission")
    private fun computeMccMnc(context: Context): String {
        try {
            // Uses subscriptions only with READ_PHONE_STATE. Each active subscription becomes
            // "mcc_mnc", joined with commas. Below Q each becomes "", so the subscriptions
            // fall through to simOperator.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val subscriptionManager = context.getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE
                ) as SubscriptionManager
                subscriptionManager.activeSubscriptionInfoList.orEmpty()
                    .joinToString(",", transform = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            "${it.mccString}_${it.mncString}"
                        } else ""
                    })
                    .takeIf { it.trim(',').isNotEmpty() }
                    ?.let {
                        return it
                    }
            }
            // Reached when the permission is missing or no subscription yields a code.
            val simOperator = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
            if (!simOperator.isNullOrEmpty()) {
                // The first three digits are the mobile country code and the rest is the network
                // code, so "31026" becomes "310_26"; a value shorter than three characters throws
                // and ends in the empty result.
                val mcc = simOperator.substring(0, 3)
                val mnc = simOperator.substring(3)
                return "${mcc}_${mnc}"
            }
        } catch (ignored: Exception) {
        }
        return ""
    }

    private fun computeScreenSizeType(context: Context?): String {
        if (context == null) {
            return "0"
        }
        // Masking keeps only the size bucket of the layout, one of the Configuration
        // SCREENLAYOUT_SIZE constants, where 0 means undefined and matches the null-context
        // result.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK).toString()
    }
}
