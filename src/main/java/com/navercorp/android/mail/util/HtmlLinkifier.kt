package com.navercorp.android.mail.util

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

@StabilityInferred(parameters = 1)
object HtmlLinkifier {
    private const val SIMPLE_URL_LINK_PATTERN = "<a href=\"http://%s\">%s</a>"

    private const val SIMPLE_TEL_LINK_PATTERN = "<a href=\"tel:%s\">%s</a>"

    private const val SIMPLE_EMAIL_LINK_PATTERN = "<a href=\"mailto:%s\">%s</a>"

    private const val SIMPLE_INTENT_LINK_PATTERN = "<a href=\"%s\">%s</a>"

    private const val FULL_URL_LINK_PATTERN = "<a href=\"%s\">%s</a>"

    /**
     * A tel match is linked only with 7 to 14 digits, so "1" or "12345" stay plain text.
     * "010-1234-5678" has 11 digits and is linked.
     */
    private const val MIN_PHONE_DIGITS = 7
    private const val MAX_PHONE_DIGITS = 14

    /**
     * Flag indicating that URLs in the text should be converted to hyperlinks.
     */
    private const val LINK_WEB_URLS: Int = 0x01

    /**
     * Flag indicating that e-mail addresses in the text should be converted to hyperlinks.
     */
    private const val LINK_EMAIL_ADDRESSES: Int = 0x02

    /**
     * Flag indicating that phone numbers in the text should be converted to hyperlinks.
     */
    private const val LINK_PHONE_NUMBERS: Int = 0x04

    /**
     * Flag indicating that intent links in the text should be converted to hyperlinks.
     */
    private const val LINK_INTENTS: Int = 0x08

    /**
     * Flag indicating that all subst in the text which can be linkified should be converted to
     * hyperlinks.
     */
    const val LINK_ALL: Int = 0x0F

    /**
     * Flag indicating that only e-mail addresses and web URLs in the text should be converted to
     * hyperlinks.
     */
    const val LINK_WEB_AND_EMAIL: Int = 0x03

    /**
     * Flag indicating that no subst in the text should be converted to hyperlinks.
     */
    const val LINK_NONE: Int = 0x00

    private fun isDigitChar(c: Char): Boolean = c.isDigit()

    private fun countDigits(s: String): Int {
        var count = 0
        for (i in s.indices) {
            if (isDigitChar(s[i])) count++
        }
        return count
    }

    /**
     * linkify 를 전체에 걸게 되면서 TEL로 matching 된 항목 중 숫자 개수를 필터링 하여
     * 1과 같은 숫자가 TEL로 인식되는 것을 방지 한다.
     */
    private fun isTelPattern(format: String) = format == SIMPLE_TEL_LINK_PATTERN

    private fun isInsideTagOrAnchor(input: String, index: Int): Boolean {
        val before = input.substring(0, index)
        if (before.lastIndexOf('<') > before.lastIndexOf('>')) return true
        val lower = before.lowercase(Locale.US)
        val openIdx = maxOf(lower.lastIndexOf("<a "), lower.lastIndexOf("<a>"))
        return openIdx > lower.lastIndexOf("</a")
    }

    private fun replaceMatches(
        input: String,
        pattern: Pattern,
        prefixes: Array<String>?,
        format: String
    ): String {
        // Empty input or an empty pattern returns the input unchanged.
        if (input.isEmpty() || pattern.toString().isEmpty()) return input
        val sb = StringBuffer()
        val m = pattern.matcher(input)
        while (m.find()) {
            val text = m.group()
            if (isInsideTagOrAnchor(input, m.start())) continue
            if (isTelPattern(format)) {
                val digitCount = countDigits(text)
                // A skipped match is copied through unchanged by the next appendReplacement or by
                // appendTail.
                if (digitCount < MIN_PHONE_DIGITS || digitCount > MAX_PHONE_DIGITS) continue
            }
            if (prefixes == null) {
                // Locale.US keeps String.format independent of the device locale.
                m.appendReplacement(sb, Matcher.quoteReplacement(String.format(Locale.US, format, text, text)))
            } else {
                for (prefix in prefixes) {
                    // The prefix check ignores case. A match with none of the prefixes stays plain
                    // text.
                    if (text.startsWith(prefix, ignoreCase = true)) {
                        m.appendReplacement(sb, Matcher.quoteReplacement(String.format(Locale.US, format, text, text)))
                    }
                }
            }
        }
        m.appendTail(sb)
        return sb.toString()
    }

    /**
     * The default mask links only web URLs and email addresses, not phone numbers or intents.
     */
    fun linkify(html: String): String = linkifyWithFlags(html)

    fun linkifyWithFlags(html: String, mask: Int = LINK_WEB_AND_EMAIL): String {
        var result = html
        if (mask and LINK_WEB_URLS != 0) {
            result = replaceMatches(
                result, MailAddress.webUrlPattern(),
                arrayOf("http://", "https://", "rtsp://"),
                FULL_URL_LINK_PATTERN
            )
            result = replaceMatches(
                result, MailAddress.webUrlPattern(),
                arrayOf("www"), SIMPLE_URL_LINK_PATTERN
            )
        }
        if (mask and LINK_EMAIL_ADDRESSES != 0) {
            result = replaceMatches(result, MailAddress.emailPattern(), null, SIMPLE_EMAIL_LINK_PATTERN)
        }
        if (mask and LINK_INTENTS != 0) {
            result = replaceMatches(result, MailAddress.intentPattern(), null, SIMPLE_INTENT_LINK_PATTERN)
        }
        if (mask and LINK_PHONE_NUMBERS != 0) {
            result = replaceMatches(result, MailAddress.phonePattern(), null, SIMPLE_TEL_LINK_PATTERN)
        }

        return result
    }
}
