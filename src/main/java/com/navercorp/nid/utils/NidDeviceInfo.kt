/*
 * Reads device properties through NidAppContext.ctx on every access; none of the values are
 * cached. The device names come from Settings.Global and fall back to an empty string when unset.
 * The screen size comes from the current display metrics of the app resources.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.hardware.input.InputManager
import android.provider.Settings
import android.view.InputDevice
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.navercorp.nid.NidAppContext

@Keep
internal object NidDeviceInfo {
    val defaultDeviceName: String
        get()  {
            return Settings.Global.getString(
                NidAppContext.ctx.contentResolver,
                "default_device_name"
            ) ?: ""
        }

    val deviceNickName: String
        get()  {
            return Settings.Global.getString(
                NidAppContext.ctx.contentResolver,
                "device_name"
            ) ?: ""
        }

    @RequiresApi(29)
    fun hasExternalKeyboard(): Boolean {
        val context = NidAppContext.ctx
        // If the input service is unavailable or not an InputManager, the method returns false
        // rather than throwing.
        val inputManager = context.getSystemService(Context.INPUT_SERVICE) as? InputManager ?: return false
        // The method returns true as soon as any device has all keyboard source bits set and
        // reports itself as external. Devices that vanish between listing and lookup come back
        // null and count as false.
        return inputManager.inputDeviceIds.any { deviceId ->
            val device = inputManager.getInputDevice(deviceId)
            device?.run {
                (sources and InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD && isExternal
            } ?: false
        }
    }

    /**
     * Values are in pixels and are read again on each access, so they follow whatever metrics the
     * resources hold at that moment.
     */
    val screenHeight: Int
        get() = NidAppContext.ctx.resources.displayMetrics.run { heightPixels }

    val screenWidth: Int
        get() = NidAppContext.ctx.resources.displayMetrics.run { widthPixels }
}
