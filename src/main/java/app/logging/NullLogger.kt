/*
 * Implements Logger with every method, setPrefix included, as a no-op, so callers can log through
 * the interface while all messages and prefixes are discarded.
 */
package app.logging

internal class NullLogger : Logger {

    override fun setPrefix(prefix: String) {

    }

    override fun verbose(tag: String, message: String) {

    }

    override fun debug(tag: String, message: String) {

    }

    override fun info(tag: String, message: String) {

    }

    override fun warn(tag: String, message: String) {

    }

    override fun error(tag: String, message: String) {

    }

    override fun wtf(tag: String, message: String) {

    }
}
