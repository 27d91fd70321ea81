package app.logging

/**
 * A log sink with a prefix and one call a log level, each with a tag and a message.
 */
internal interface Logger {
    fun setPrefix(prefix: String)

    fun verbose(tag: String, message: String)

    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)

    fun warn(tag: String, message: String)

    fun error(tag: String, message: String)

    fun wtf(tag: String, message: String)
}
