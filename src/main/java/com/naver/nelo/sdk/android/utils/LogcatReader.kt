package com.naver.nelo.sdk.android.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object LogcatReader {
    
    /**
     * The limits are compared with StringBuilder length, so they count characters, not encoded
     * bytes.
     */
    private const val MAX_BYTES_SMALL: Long = 30 * 1024 // 30KB
    private const val MAX_BYTES_LARGE: Long = 96 * 1024 // 96KB
    private const val MAX_LINES: Int = 500

    /******************************************************
     * Reads event logcat with specified line count.
     * Reads at most maxLines lines and keeps only the newest maxBytes characters.
     *******************************************************/
    fun getLogcatEvents(maxLines: Int, maxBytes: Long): String {
        var process: Process? = null
        try {
            // -d dumps and exits instead of following, -t keeps the last maxLines lines, and *:D
            // keeps debug level and above.
            process = Runtime.getRuntime().exec("logcat -b events -d -v threadtime -t " + maxLines + " *:D")
            val logcat = process.inputStream

            return readLimited(logcat, maxBytes)
        } catch (ex: Exception) {
            CommonUtil.innerLogger.logWarn("getLogcatEvents error", ex)
        } finally {
            // Destroyed in finally so the process ends even when reading fails; failures return
            // "-".
            process?.destroy()
        }
        return "-"
    }

    /******************************************************
     * Reads event logcat with the default line count and size limit.
     *******************************************************/

    fun getDefaultLogcatEvents(): String {
        val lines = MAX_LINES
        val bytes = MAX_BYTES_SMALL
        return getLogcatEvents(lines, bytes)
    }

    /******************************************************
     * Reads main logcat with specified line count.
     * Reads at most maxLines lines and keeps only the newest maxBytes characters.
     *******************************************************/
    fun getLogcatMain(maxLines: Int, maxBytes: Long): String {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("logcat -b main -d -v threadtime -t " + maxLines + " *:D")
            val logcat = process.inputStream

            return readLimited(logcat, maxBytes)
        } catch (ex: Exception) {
            CommonUtil.innerLogger.logWarn("getLogcatMain error", ex)
        } finally {
            if (process != null) process.destroy()
        }

        return "-"
    }

    /******************************************************
     * Reads main logcat with the default line count and the large size limit.
     *******************************************************/

    fun getLargeLogcatMainAll(): String {
        val lines = MAX_LINES
        val bytes = MAX_BYTES_LARGE
        return getLogcatMain(lines, bytes)
    }

    fun getDefaultLogcatMain(): String {
        val lines = MAX_LINES
        val bytes = MAX_BYTES_SMALL
        return getLogcatMain(lines, bytes)
    }

    /******************************************************
     * Stream read the input stream and drop oldest lines if the output size exceeds maxBytes.
     *******************************************************/
    @Throws(IOException::class)
    fun readLimited(inputStream: InputStream, maxBytes: Long): String {
        return inputStream.use { stream ->
            InputStreamReader(stream).use { streamReader ->
                BufferedReader(streamReader).use { reader ->
                    var line: String?
                    var isFirstLine = true
                    val logcat = StringBuilder()

                    // Lines are joined with "\n" and get no trailing newline.
                    while (reader.readLine().also { line = it } != null) {
                        if (isFirstLine) {
                            isFirstLine = !isFirstLine
                        } else {
                            logcat.append("\n")
                        }

                        logcat.append(line)

                        // Drop the oldest lines right away to keep memory footprint low
                        while (logcat.length > maxBytes) {
                            trimFirstLine(logcat)
                        }
                    }
                    // Empty output returns "-", the same marker as a failure.
                    if (logcat.isNotEmpty()) {
                        logcat.toString()
                    } else "-"
                }
            }
        }
    }

    private fun trimFirstLine(sb: StringBuilder) {
        val newlineIndex = sb.indexOf("\n")
        if (newlineIndex != -1) {
            sb.delete(0, newlineIndex + 1)
        } else {
            // A single line longer than maxBytes has no newline to cut at, so the whole buffer is
            // cleared and that line is lost.
            sb.setLength(0)
        }
    }
}
