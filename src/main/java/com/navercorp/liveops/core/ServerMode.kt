/*
 * Maps a stored mode tag back to its Mode object. Any unknown string throws
 * IllegalArgumentException.
 */
package com.navercorp.liveops.core

const val KEY_DATA_CONTEXT = "dataContext"

fun String.parseMode(): Mode =
    when (this) {
        Mode.DevMode.tag -> Mode.DevMode
        Mode.TestMode.tag -> Mode.TestMode
        Mode.RealMode.tag -> Mode.RealMode
        else -> throw IllegalArgumentException("It is not mode string")
    }
