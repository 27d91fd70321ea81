/*
 * Groups the permission names to request with a repeat count starting at 0 and a grant flag
 * starting false.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class PermissionState(
    val permissions: Array<String>,
    val repeatCount: Int = 0,
    val isGrant: Boolean = false,
)
