package com.navercorp.android.mail.util

import android.util.Patterns
import java.util.regex.Pattern

/**
 * The patterns HtmlLinkifier looks for in a mail body: web addresses, e-mail addresses, intent
 * links and phone numbers.
 */
object MailAddress {
    private val INTENT_PATTERN: Pattern = Pattern.compile("intent:[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE)

    fun webUrlPattern(): Pattern = Patterns.WEB_URL

    fun emailPattern(): Pattern = Patterns.EMAIL_ADDRESS

    fun intentPattern(): Pattern = INTENT_PATTERN

    fun phonePattern(): Pattern = Patterns.PHONE
}
