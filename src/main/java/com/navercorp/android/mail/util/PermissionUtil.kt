/*
 * Checks runtime permission status through the application-wide context, so callers need no
 * Context of their own.
 */
package com.navercorp.android.mail.util

import android.content.pm.PackageManager
import com.navercorp.android.mail.NMailApplication

object PermissionUtil {

    fun isPermissionGranted(
        permission: String
    ): Boolean {
        return NMailApplication.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * An empty array yields true, since all over no elements is true.
     */
    fun areAllGranted(
        permissions: Array<String>
    ): Boolean {
        return permissions.all {
            isPermissionGranted(it)
        }
    }
}
