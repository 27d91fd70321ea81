/*
 * Remembers one Activity by its hashCode, and setCurrentActivity turns tracking on while reset
 * turns it off.
 */
package com.naver.common.sdk.mobile.uns.dialog

import android.app.Activity

/**
 * 현재 열린 Activity를 추적하는 싱글톤
 */
object ActivityTracker {
    private var currentActivityCode: Int? = null
    private var active = false

    fun setCurrentActivity(activity: Activity) {
        active = true
        currentActivityCode = activity.hashCode()
    }

    fun isCurrentActivity(activity: Activity): Boolean {
        // This returns false after reset even if the hash codes match, because active gates the
        // comparison.
        return active && currentActivityCode == activity.hashCode()
    }

    fun reset() {
        active = false
        currentActivityCode = null
    }
}
