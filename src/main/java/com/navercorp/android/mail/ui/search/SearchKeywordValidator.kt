/*
 * Checks a search keyword against rules on mixing Hangul jamo with full syllables, in a lenient
 * mode and a strict mode that share one check.
 */
package com.navercorp.android.mail.ui.search

import com.navercorp.android.mail.util.HangulJamoUtils
import org.apache.commons.lang3.StringUtils

/**
 * 검색어 자모 정책 대응
 */
object SearchKeywordValidator {
    private const val MIN_KEYWORD_LENGTH = 1

    /**
     * If the first char is jamo, any later syllable fails; otherwise any later jamo fails. Lenient
     * mode also rejects a jamo first char, so it passes only keywords with no jamo at all.
     * Example: two jamo pass strict mode only.
     */
    private fun isKeywordValid(keyword: String, strict: Boolean): Boolean {
        if (StringUtils.isBlank(keyword)) {
            return false
        }

        // 검색어 길이
        if (strict && keyword.length < MIN_KEYWORD_LENGTH) {
            return false
        }

        // [검색어 : combined jamo identifier] 정책 적용
        val chars = keyword.toCharArray()
        // chars[0] exists because the blank check has already rejected empty strings.
        val firstIdentified: Boolean = HangulJamoUtils.isJamoOrCompatJamo(chars[0])
        if (!strict && firstIdentified) {
            return false
        }

        for (i in 1 ..< chars.size) {
            if (firstIdentified && HangulJamoUtils.isSyllable(chars[i])) {
                return false
            }
            if (!firstIdentified && HangulJamoUtils.isJamoOrCompatJamo(chars[i])) {
                return false
            }
        }

        return true
    }

    fun isValidSearchWord(keyword: String): Boolean {
        return isKeywordValid(keyword, false)
    }

    fun isStrictSearchWord(keyword: String): Boolean {
        return isKeywordValid(keyword, true)
    }
}
