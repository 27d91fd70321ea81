/*
 * Builds one comma-separated line describing the device screen from three readings: pixel height
 * and width from the resource display metrics, the rotation of the first display found through
 * reflection, and the configuration orientation. Each private reader catches its own errors and
 * returns a fallback, so collectDisplay yields the same four labelled fields even when some values
 * are blank or unknown.
 */
package com.naver.nelo.sdk.android.utils

import android.content.Context
import android.content.res.Configuration
import android.view.Surface

object DisplayInfoCollector {
    /**
     * Returns "" when the orientation is neither portrait nor landscape, or when reading it
     * throws.
     */
    private fun getOrientation(context: Context): String {
        var result = ""
        try {
            when (context.getResources().getConfiguration().orientation) {
                Configuration.ORIENTATION_PORTRAIT -> result = "PORTRAIT"
                Configuration.ORIENTATION_LANDSCAPE -> result = "LANDSCAPE"
            }
        } catch (e: Throwable) {
            CommonUtil.innerLogger.logWarn("getOrientation error occur", e)
        }
        return result
    }

    private fun getRotation(context: Context): String {
        try {
            // The display service name is read from the static DISPLAY_SERVICE field by
            // reflection, so passing null to get is enough; any reflection failure ends at the
            // unknown rotation value.
            val displayServiceField: java.lang.reflect.Field = context.javaClass.getField("DISPLAY_SERVICE")
            val displayServiceName = displayServiceField.get(null) as String
            val windowManager = context.getSystemService(displayServiceName)
            val getDisplays = windowManager!!.javaClass.getMethod("getDisplays")
            val displayList = getDisplays.invoke(windowManager) as Array<out Any?>?
            if (null != displayList && displayList.isNotEmpty()) {
                // Only the first display is inspected; an empty list or a null entry also falls
                // through to the unknown rotation value.
                val display = displayList[0]
                if (display != null) {
                    val getRotation = display.javaClass.getMethod("getRotation")
                    val `val` = getRotation.invoke(display) as Int
                    when (`val`) {
                        // The literal 0 equals Surface.ROTATION_0; a value outside the four
                        // constants, such as 5, becomes "ROTATION_UNKNOWN_5".
                        0 -> return "ROTATION_0"
                        Surface.ROTATION_90 -> return "ROTATION_90"
                        Surface.ROTATION_180 -> return "ROTATION_180"
                        Surface.ROTATION_270 -> return "ROTATION_270"
                        else -> return "ROTATION_UNKNOWN_" + `val`.toString()
                    }
                }
            }
        } catch (e: Throwable) {
            CommonUtil.innerLogger.logWarn("getRotation error occur", e)
        }
        return StringValues.VALUE_ROTATION_UNKNOWN
    }

    private fun getScreenSize(context: Context): Pair<String, String> {
        try {
            val metrics = context.getResources().getDisplayMetrics()
            if (null != metrics) {
                // Height comes first and width second, and collectDisplay reads the pair in that
                // order.
                return metrics.heightPixels.toString() to metrics.widthPixels.toString()
            }
        } catch (e: Throwable) {
            CommonUtil.innerLogger.logWarn("getScreenSize error occur", e)
        }
        // Blank strings keep the height and width fields present in the output while leaving them
        // empty.
        return "" to ""
    }

    fun collectDisplay(androidContext: Context): String {
        var strHeight = ""
        var strWidth = ""
        var strRotation = StringValues.VALUE_ROTATION_UNKNOWN
        var strOrientaion = ""

        // Values assigned before a failure are kept, and the rest stay at their defaults.
        try {
            val screenSize = getScreenSize(androidContext)
            strHeight = screenSize.first
            strWidth = screenSize.second
            strRotation = getRotation(androidContext)
            strOrientaion = getOrientation(androidContext)
        } catch (e: Throwable) {
            CommonUtil.innerLogger.logWarn("collectDisplay error occur", e)
        }

        // Example: a 2400 by 1080 portrait screen at rotation 0 gives "0.height: 2400, 0.width:
        // 1080, 0.rotation: ROTATION_0, 0.orientation: PORTRAIT".
        return "0.height: " + strHeight + ", 0.width: " + strWidth + ", 0.rotation: " +
            strRotation + ", 0.orientation: " + strOrientaion
    }
}
