package com.naver.nelo.sdk.android

/**
 * Level of a log; priority follows android.util.Log (VERBOSE 2 .. ASSERT 7), FATAL above all.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    FATAL(8),
}
