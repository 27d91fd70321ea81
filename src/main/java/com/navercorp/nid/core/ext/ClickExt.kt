package com.navercorp.nid.core.ext

import android.os.SystemClock
import android.view.View

/** Taps that come sooner than this after the last handled tap are dropped. */
private const val CLICK_INTERVAL_MS = 500L

/**
 * Sets a click listener that handles one tap and drops the taps that follow it within
 * CLICK_INTERVAL_MS, so a double tap does not start the same action twice.
 */
fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = now
            listener(view)
        }
    }
}

/** The same guard as setOnSingleClickListener, for callers that hand a named handler. */
fun View.setOnDebouncedClickListener(handler: (View) -> Unit) = setOnSingleClickListener(handler)
