package com.navercorp.nid.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Whether the app holds a runtime permission the login SDK's checks need.
 */
object NidPermissionManager {
    const val PERMISSION_PHONE_NUMBER = Manifest.permission.READ_PHONE_NUMBERS

    @JvmStatic
    fun isGrantedPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
