/*
 * Matches a Uri against scheme, host, path and query patterns, where a "*" at either end acts as a
 * wildcard. The constructor turns each pattern into a trimmed string plus a 2-bit mode packed into
 * matchCode. match unpacks each mode, compares part by part and stops at the first mismatch.
 */
package com.navercorp.nid.webkit

import android.net.Uri

class UrlFilter @JvmOverloads constructor(scheme: String?, host: String? = null, path: String? = null, query: String? = null) {
    private val scheme: String?
    private val host: String?
    private val path: String?
    private val query: String?
    var matchCode: Int

    init {
        matchCode = 0
        this.scheme = parsePattern(scheme, MATCH_SCHEME_SHIFT)
        this.host = parsePattern(host, MATCH_HOST_SHIFT)
        this.path = parsePattern(path, MATCH_PATH_SHIFT)
        this.query = parsePattern(query, MATCH_QUERY_SHIFT)
    }

    // Each URL part takes two bits of matchCode: 1 = prefix match, 2 = suffix match, 3 = contains.
    private fun parsePattern(pattern: String?, shift: Int): String {
        // A null or "*" pattern becomes contains mode with an empty pattern, which matches any
        // part that is not null.
        if (pattern == null || pattern == "*") {
            matchCode = matchCode or (MATCH_CONTAINS shl shift)
            return ""
        }
        var endOffset = pattern.length
        // This local shadows the field; only the field, written through this, keeps the mode.
        var matchCode = 0
        val startWildCard = pattern.startsWith("*")
        if (startWildCard) {
            matchCode = MATCH_ENDS
        }
        if (pattern.endsWith("*")) {
            matchCode = matchCode or MATCH_STARTS
            endOffset--
        }

        // Without a wildcard the mode stays 0, which matchCode treats as exact equality.
        if (!startWildCard && endOffset == pattern.length) {
            return pattern
        }
        // E.g. host "*.naver.com" gives mode 2 shifted by 2 (value 8) and stores ".naver.com";
        // "*nid*" gives mode 3 and "nid".
        this.matchCode = this.matchCode or (matchCode shl shift)
        return pattern.substring(if (startWildCard) 1 else 0, endOffset)
    }

    /**
     * Returns -1 on mismatch and 3 on a match. A non-empty query pattern is tested as a
     * substring of the query, whichever side its wildcard was on.
     */
    fun match(uri: Uri): Int {
        // A part the Uri lacks, such as a null host, fails any pattern, even "*".
        if (!matchCode(MATCH_MASK and (matchCode shr MATCH_SCHEME_SHIFT), scheme, uri.scheme)) {
            return -1
        } else if (!matchCode(MATCH_MASK and (matchCode shr MATCH_HOST_SHIFT), host, uri.host)) {
            return -1
        } else if (!matchCode(MATCH_MASK and (matchCode shr MATCH_PATH_SHIFT), path, uri.path)) {
            return -1
        }

        // A query left as null or "*" matches whether or not the Uri has a query.
        if (MATCH_MASK and (matchCode shr MATCH_QUERY_SHIFT) == MATCH_CONTAINS && query.isNullOrEmpty()) {
            return MATCH_CONTAINS
        }

        val queryString = uri.query
        if (queryString == null) {
            return -1
        }

        val index = queryString.indexOf(query!!)
        return if (index != -1) {
            MATCH_CONTAINS
        } else {
            -1
        }
    }

    fun match(url: String?): Int {
        val uri = Uri.parse(url)
        return match(uri)
    }

    /**
     * Any code other than 1, 2 or 3, including 0, falls through to exact equality.
     */
    fun matchCode(code: Int, pattern: String?, target: String?): Boolean {
        if (pattern == null) {
            return false
        } else if (target == null) {
            return false
        } else if (code == MATCH_CONTAINS) {
            return pattern.isEmpty() || target.indexOf(pattern) != -1
        } else if (code == MATCH_ENDS) {
            return target.endsWith(pattern)
        } else if (code == MATCH_STARTS) {
            return target.startsWith(pattern)
        }

        return pattern == target
    }

    /**
     * STARTS and ENDS are single bits and CONTAINS is both; the shifts give scheme, host, path and
     * query 2 bits each in bits 0 to 7.
     */
    companion object {
        private const val MATCH_STARTS = 1
        private const val MATCH_ENDS = 2
        private const val MATCH_CONTAINS = 3
        private const val MATCH_MASK = 3
        private const val MATCH_SCHEME_SHIFT = 0
        private const val MATCH_HOST_SHIFT = 2
        private const val MATCH_PATH_SHIFT = 4
        private const val MATCH_QUERY_SHIFT = 6
    }
}
