/*
 * Hands out a growing delay on each nextBackoff call, multiplying the stored value after returning
 * it and capping it only when maxBackoff is positive; reset restarts the sequence.
 */
package com.navercorp.ntracker.ntrackersdk.util

import kotlin.math.min

internal class ExponentialBackoff @JvmOverloads constructor(private val initialBackoff: Long,
                                                                 private val multiplier: Float,
                                                                 private val maxBackoff: Long = -1) {
    private var currentBackoff: Long

    init {
        if (initialBackoff < 0) {
            throw IllegalArgumentException("initialBackoff cannot be negative")
        }
        if (multiplier < 0) {
            throw IllegalArgumentException("backoffMultiplier cannot be negative")
        }

        this.currentBackoff = initialBackoff
    }

    /**
     * With 1000, 2.0 and a cap of 5000, calls return 1000, 2000, 4000, 5000, 5000; toLong drops
     * any fraction.
     */
    fun nextBackoff(): Long {
        val backoff = currentBackoff
        currentBackoff = (currentBackoff * multiplier).toLong()
        if (maxBackoff > 0) {
            currentBackoff = min(maxBackoff, currentBackoff)
        }
        return backoff
    }

    fun reset() {
        currentBackoff = initialBackoff
    }
}
