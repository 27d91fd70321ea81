/*
 * Pretty-prints a JSON string by adding newlines and tab indentation around brackets and commas
 * that lie outside quoted text; addIndentBlank appends the tabs for the current depth. All other
 * characters are copied unchanged, so any whitespace already in the input stays.
 */
@file:JvmName("JsonFormatter")

package com.naver.nelo.sdk.android.utils

/**
 * add blank character to keep structure of json
 */
fun addIndentBlank(sb: StringBuilder, blankCount: Int) {
    try {
        var idx: Int = 0
        // A count of zero or below appends nothing.
        while (idx < blankCount) {
            sb.append("\t")
            ++idx
        }
    } catch (e: Throwable) {
        CommonUtil.innerLogger.logWarn("addIndentBlank error", e)
    }
}

/**
 * format Json string for pretty print
 */
fun formatJSON(jsonStr: String?): String? {
    // Null or empty input returns "", and so does an exception part-way through, instead of
    // partial output.
    var result: String? = ""
    try {
        if (jsonStr == null) {
            return result
        }
        if ("" == jsonStr) {
            return result
        }

        val senMap: StringBuilder = StringBuilder()
        var prevChar: Char = ' '
        var isInQuote: Boolean = false
        val jsonStrLen: Int = jsonStr.length
        var blankNum: Int = 0

        senMap.append('\n')
        // Example: {"a":1} becomes a newline, "{", a newline, one tab, "\"a\":1", a newline, then
        // "}".
        for (idx in 0..<jsonStrLen) {
            val ch = jsonStr.get(idx)
            when (ch) {
                '\"' -> {
                    senMap.append(ch)
                    // A quote after a backslash is escaped inside a string and leaves the quote
                    // state unchanged.
                    if (prevChar == '\\') {
                        // escape quote character, ignore it
                    } else {
                        // toggle isInQuote
                        isInQuote = !isInQuote
                    }
                }

                '{', '[' -> {
                    senMap.append(ch)
                    if (!isInQuote) {
                        senMap.append('\n')
                        ++blankNum
                        addIndentBlank(senMap, blankNum)
                    }
                }

                ',' -> {
                    senMap.append(ch)
                    if (!isInQuote && prevChar != '\\') {
                        senMap.append('\n')
                        addIndentBlank(senMap, blankNum)
                    }
                }

                '}', ']' -> {
                    if (!isInQuote) {
                        senMap.append('\n')
                        // Extra closing brackets can drive blankNum below zero; addIndentBlank
                        // then adds no tabs.
                        --blankNum
                        addIndentBlank(senMap, blankNum)
                    }
                    senMap.append(ch)
                }

                else -> senMap.append(ch)
            }

            // Resetting after a double backslash keeps an escaped backslash from escaping the next
            // quote, so in "a\\" the last quote still closes the string.
            prevChar = if (ch == '\\' && prevChar == '\\') ' ' else ch
        }
        result = senMap.toString()
    } catch (e: Throwable) {
        CommonUtil.innerLogger.logWarn("formatJSON error", e)
    }
    return result
}
