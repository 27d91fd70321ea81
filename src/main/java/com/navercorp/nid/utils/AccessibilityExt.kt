package com.navercorp.nid.utils

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

/** Screen readers announce the view as the given class ("" announces no role). */
fun View.setAccessibilityInfo(className: String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = className
        }
    }
}

/** Screen readers announce the view as a button. */
fun View.setAccessibilityButtonInfo() = setAccessibilityInfo(Button::class.java.name)
