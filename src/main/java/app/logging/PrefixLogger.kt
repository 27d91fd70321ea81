/*
 * Implements Logger by keeping the last value given to setPrefix, while its six log methods have
 * empty bodies and emit nothing.
 */
package app.logging

internal class PrefixLogger : Logger {

    /**
     * Empty until setPrefix is first called, and each later call replaces it.
     */
    private var prefix: String = ""

    override fun setPrefix(prefix: String) {
        this.prefix = prefix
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
