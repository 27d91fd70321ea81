package app.util

/**
 * Lets an action through at most once per interval. isExpired() is true while the interval since
 * the last reset() has not yet passed, so the caller skips the action then.
 */
class Throttle(private val clock: Clock, private var interval: Long, private var lastTime: Long) {
    fun isExpired(): Boolean = clock.now() - lastTime < interval

    fun reset() {
        lastTime = clock.now()
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }
}
