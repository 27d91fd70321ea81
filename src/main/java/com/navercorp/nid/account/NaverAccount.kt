package com.navercorp.nid.account

/**
 * Id forms of an account: a full id may carry the "@naver.com" mail suffix, and a group id is
 * "member@group", whose effective id is the member part.
 */
object NaverAccount {

    private const val NAVER_EMAIL_SUFFIX = "@naver.com"

    @JvmStatic
    fun getRidOfNaverEmail(id: String?): String? {
        if (id == null) return null
        return if (id.endsWith(NAVER_EMAIL_SUFFIX, ignoreCase = true)) {
            id.substring(0, id.length - NAVER_EMAIL_SUFFIX.length)
        } else {
            id
        }
    }

    @JvmStatic
    fun isGroupId(id: String?): Boolean {
        if (id.isNullOrEmpty()) return false
        val at = id.indexOf('@')
        return at > 0 && at < id.length - 1 && !id.endsWith(NAVER_EMAIL_SUFFIX, ignoreCase = true)
    }

    @JvmStatic
    fun getEffectiveIdFromFullId(fullId: String?): String? {
        if (fullId == null) return null
        val id = getRidOfNaverEmail(fullId) ?: return null
        return if (isGroupId(id)) id.substring(0, id.indexOf('@')) else id
    }
}
