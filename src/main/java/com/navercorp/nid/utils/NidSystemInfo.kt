/*
 * Reads device settings and states from system services through the shared app context, afresh on
 * each call, with nothing cached. A service that cannot be obtained or cast makes its check read
 * false.
 */
package com.navercorp.nid.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import android.hardware.biometrics.BiometricManager
import com.navercorp.nid.NidAppContext

/**
 * System settings and device state that the SDK reads and reports.
 */
object NidSystemInfo {

    /**
     * This is a getter rather than a stored value, so each use fetches the app context anew.
     */
    private val ctx: Context get() = NidAppContext.getCtx()

    @JvmStatic
    fun getFontScale(): Float = ctx.resources.configuration.fontScale

    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isSystemDarkMode(): Boolean = isDarkMode(ctx)

    @JvmStatic
    fun isDeviceLocked(): Boolean =
        (ctx.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceLocked ?: false

    @JvmStatic
    fun isPowerSaveMode(): Boolean =
        (ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode ?: false

    @JvmStatic
    fun isDozeMode(): Boolean =
        (ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isDeviceIdleMode ?: false

    /** True when the system may restrict this app in the background (it is not exempted). */
    @JvmStatic
    fun isBatteryOptimization(): Boolean =
        (ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(ctx.packageName)?.not() ?: false

    @JvmStatic
    fun isAccessibilityEnabled(): Boolean =
        (ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled ?: false

    /**
     * A null service makes the comparison unequal, giving false. BIOMETRIC_WEAK counts weak as
     * well as strong biometrics, so any enrolled one is enough.
     */
    @JvmStatic
    fun isBiometricEnrolled(): Boolean =
        ctx.getSystemService(BiometricManager::class.java)
            ?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Only SIM_STATE_READY counts, so an absent, locked or not yet loaded card gives false.
     */
    @JvmStatic
    fun hasSim(): Boolean =
        (ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState == TelephonyManager.SIM_STATE_READY
}
