/*
 * Guesses the main language of a text from its scripts. The text is first cleaned of links and
 * bracketed markup. Then, up to a read limit, each character is classed as Korean, Latin, Japanese
 * or CJK ideograph, and per-locale counts of characters and runs are gathered in order of first
 * appearance. Each count is widened into a tolerance band, and the locales are compared in that
 * order to pick one winner. Every entry point goes through inferWithDump, which also builds a text
 * log of the counts and the result.
 */
package com.navercorp.android.mail.util

import android.util.Pair
import org.apache.commons.lang3.StringUtils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

object LocaleInferenceHelper {

    /**
     * Strips http(s) links (up to a space, quote or angle bracket) and anything between angle
     * brackets, so markup and addresses don't count as Latin text.
     */
    private const val SANITIZE_PATTERN = "https?://[^\\s<>\"']+|<[^>]*>"
    /**
     * Default number of characters read from the start of the sanitized text; later characters
     * never affect the result.
     */
    private const val DEFAULT_LIMIT = 5000
    /**
     * Share of a locale's charCount used as its tolerance band in updateRange, so a challenger
     * must beat the leader by more than this share to win on count alone.
     */
    private const val RATIO_THRESHOLD = 0.3f

    /**
     * Returns the dump of how the locale of the sentence is inferred.
     * 텍스트에서 Locale 을 추출하는 과정에 대한 로그(dump)를 반환합니다.
     */
    fun dumpResult(sentence: String?, limit: Int): String {
        return inferWithDump(sentence, limit, true).second
    }

    /**
     * Infer a locale for the sentence with a default limit
     * 디폴트 읽기 한계 값을 이용하여 Locale 을 식별합니다.
     */
    fun inferLocale(sentence: String?): Locale? {
        return inferLocaleWithLimit(sentence)
    }

    /**
     * Infer a locale for the sentence with a provided limit
     * 읽기 한계 번위 값을 이용하여 Locale 을 식별합니다.
     */
    fun inferLocaleWithLimit(sentence: String?, limit: Int = DEFAULT_LIMIT) : Locale? {
        return inferWithDump(sentence, limit, false).first
    }

    /**
     * The dump is built regardless of [isForDump].
     * @return inferred locale and dump of it as string
     */
    fun inferWithDump(sentence: String?, limit: Int, isForDump: Boolean) : Pair<Locale?, String> {
        // Sanitizing comes first, so the limit counts characters of the cleaned text, not of the
        // raw input.
        val sanitized = sanitize(sentence)
        val knownLocaleMap = collectLocaleStats(sanitized, limit)

        // Null or blank input, text that is fully stripped, a limit of zero or less, and text with
        // no letters of the four classes all end here with a null locale.
        if (knownLocaleMap.isEmpty()) {
            return Pair(null, buildDump(sanitized, knownLocaleMap, null))
        }

        // Calculate the locales' frequency ranges
        for (storage in knownLocaleMap) {
            val localeStorage = storage.second
            localeStorage.updateRange(RATIO_THRESHOLD)
        }

        // Infer one using rules.
        var topLocaleStats: LocaleStats? = null
        // The first locale seen starts as the leader, and each later one is compared only against
        // the current leader, so the outcome depends on the order of appearance as well as on the
        // counts.
        for (pair in knownLocaleMap) {
            val localeStats = pair.second

            if (topLocaleStats == null) {
                topLocaleStats = localeStats
                continue
            }

            // Below conditions follow some rules for inferring.
            if (localeStats.charCount > topLocaleStats.minFreqCompRange && localeStats.charCount > topLocaleStats.maxFreqCompRange) {
                topLocaleStats = localeStats
                continue
            }
            // A count inside the band (8..13 in the example above) counts as a tie, and the locale
            // with at least as many runs wins. A count at or below the lower bound never replaces
            // the leader.
            if (localeStats.charCount > topLocaleStats.minFreqCompRange && localeStats.charCount <= topLocaleStats.maxFreqCompRange) {
                if (localeStats.transitionCount >= topLocaleStats.transitionCount) {
                    topLocaleStats = localeStats
                }
                continue
            }
        }

        return if (topLocaleStats == null) {
            Pair(null, buildDump(sanitized, knownLocaleMap, null))
        } else {
            Pair(topLocaleStats.locale, buildDump(sanitized, knownLocaleMap, topLocaleStats.locale))
        }
    }

    /**
     * Per-locale tallies. charCount counts classified characters, and transitionCount counts runs
     * of this locale. updateRange derives the band fields from charCount, so it must run after
     * counting ends.
     */
    class LocaleStats(var locale: Locale?) {
        var charCount = 0
        var transitionCount = 0
        var minFreqCompRange = 0
        var maxFreqCompRange = 0

        fun updateRange(threshold: Float) {
            val s = charCount
            if (s <= 0) {
                minFreqCompRange = 0
                maxFreqCompRange = 0
            }
            // Example: charCount 10 and threshold 0.3 give diff 3 and a band of 7..13. toInt
            // truncates, so counts of 1 to 3 get diff 0 and a band equal to the count itself.
            val diff = (threshold * s).toInt()
            minFreqCompRange = max(s - diff, 0)
            maxFreqCompRange = charCount + diff
        }
    }

    /**
     * Writes a header and then either a single reason line (empty sentence, no stats, no result)
     * or one line per locale followed by the result with the sentence shortened to 20 characters.
     */
    private fun buildDump(sentence: String?, knownLocaleMap: List<Pair<Locale, LocaleStats>>, inferredLocale: Locale?): String {
        val sb = StringBuilder()
        sb.append("\nLocaleInferenceHelper : -- DUMP Result of LocaleInferenceHelper --\n")
        if (StringUtils.isEmpty(sentence)) {
            sb.append("sentence is empty\n")
            return sb.toString()
        }
        if (knownLocaleMap.isEmpty()) {
            sb.append("knownLocalMap map is empty\n")
            return sb.toString()
        }
        if (inferredLocale == null) {
            sb.append("inferred Locale is empty\n")
            return sb.toString()
        }

        for (pair in knownLocaleMap) {
            val value = pair.second
            sb.append("Locale : ").append(value.locale!!.country)
                .append(" charCount : ").append(value.charCount)
                .append(" minFreqCompRange : ").append(value.minFreqCompRange)
                .append(" maxFreqCompRange : ").append(value.maxFreqCompRange)
                .append("\n")
        }
        sb.append("Result : Sentence [").append(StringUtils.abbreviate(sentence, 20))
            .append("] is inferred as ").append(inferredLocale)
            .append("\n")
        return sb.toString()
    }

    /**
     * Collect the locales' statistic information by characters' unicode block
     * @return the collected storages
     */
    private fun collectLocaleStats(sanitizedSentence: String?, limit: Int): List<Pair<Locale, LocaleStats>> {
        val knownLocaleStatsList: MutableList<Pair<Locale, LocaleStats>> = mutableListOf()

        if (StringUtils.isEmpty(sanitizedSentence)) {
            return knownLocaleStatsList
        }

        var previousLocale: Locale? = null

        // Can't Compare the CHINA & JAPAN
        var japanDetected = false
        // Only the first limit characters are read; a limit of zero or less yields an empty list.
        val readRange = min(sanitizedSentence!!.length, limit)
        var i = 0
        while (i < readRange) {
            val ch = sanitizedSentence[i]
            val currentLocale = localeOf(ch)
            if (currentLocale == null) {
                // A character of no known locale breaks the current run
                previousLocale = null
                i++
                continue
            }

            // Kanji fall in the CJK blocks and are first counted as CHINA. At the first kana, the
            // tallies are dropped and reading restarts from index 0 with every ideograph counted
            // as JAPAN. Example: two ideographs then a kana give CHINA 2 before the restart, and
            // JAPAN 3 with one run after it. The flag limits this to one restart.
            if (!japanDetected && currentLocale === Locale.JAPAN) {
                japanDetected = true
                knownLocaleStatsList.clear()
                i = 0
                previousLocale = null
                continue
            }

            val localeAdjusted = if (japanDetected && currentLocale === Locale.CHINA) {
                Locale.JAPAN
            } else {
                currentLocale
            }

            var localeStats: LocaleStats? = null
            // Lookup is by identity, which holds because every locale here is one of the same
            // Locale constants; the list has at most four entries.
            for (storage in knownLocaleStatsList) {
                if (storage.first === localeAdjusted) {
                    localeStats = storage.second
                }
            }
            if (localeStats == null) {
                localeStats = LocaleStats(localeAdjusted)
                knownLocaleStatsList.add(Pair(localeAdjusted, localeStats))
            }

            // A run starts when the previous character had no locale or a different one, or at the
            // start of reading.
            localeStats.charCount++
            if (previousLocale == null || previousLocale !== localeAdjusted) {
                localeStats.transitionCount++
            }

            previousLocale = localeAdjusted
            i++
        }
        return knownLocaleStatsList
    }

    /**
     * Digits, punctuation, spaces and accented Latin letters match no test, so they get null and
     * break runs.
     */
    private fun localeOf(ch: Char): Locale? {
        return when {
            isKoreanChar(ch) -> Locale.KOREA
            isLatinChar(ch) -> Locale.US
            isJapaneseChar(ch) -> Locale.JAPAN
            isChineseChar(ch) -> Locale.CHINA
            else -> null
        }
    }

    /**
     * Sanitize the inputted sentence
     * @return the sanitized sentence that is trimmed and replaced as white spaces
     */
    fun sanitize(sentence: String?): String? {
        // NO_BREAK_SPACE (0xC2, 0xA0) - Replace as white space char
        return sentence?.replace('\u00a0', ' ')
            ?.replace(SANITIZE_PATTERN.toRegex(), "")
            ?.trim { it <= ' ' }
    }

    /**
     * Kanji and hanzi share these blocks, so this test alone cannot tell Japanese from Chinese.
     */
    private fun isCjkChar(ch: Char): Boolean {
        val block = Character.UnicodeBlock.of(ch)
        return block === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block === Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
                block === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block === Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
                block === Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS
    }

    private fun isChineseChar(ch: Char): Boolean {
        return isCjkChar(ch)
    }

    private fun isLatinChar(ch: Char): Boolean {
        // Only ASCII letters count as Latin.
        return (ch in 'A'..'Z') || (ch in 'a'..'z')
    }

    private fun isJapaneseChar(ch: Char): Boolean {
        val block = Character.UnicodeBlock.of(ch)
        return block === Character.UnicodeBlock.HIRAGANA ||
                block === Character.UnicodeBlock.KATAKANA ||
                block === Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
                ch in '\uFF65'..'\uFF9F'
    }

    private fun isKoreanChar(ch: Char): Boolean {
        val block = Character.UnicodeBlock.of(ch)
        return block === Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO ||
                block === Character.UnicodeBlock.HANGUL_JAMO ||
                block === Character.UnicodeBlock.HANGUL_SYLLABLES
    }
}
