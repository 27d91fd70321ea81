/*
 * Maps compose modes to string codes. fromValue matches exactly and falls back to NEW, so
 * "replyAll" gives REPLY_ALL but "ReplyAll" gives NEW.
 */
package com.navercorp.android.mail.data.model

enum class ComposeType(val value: String) {
    NEW("new"),
    REPLY("reply"),
    REPLY_ALL("replyAll"),
    FORWARD("forward"),
    DRAFT("draft"),
    /**
     * RESEND's code is "sent", not "resend".
     */
    RESEND("sent"),
    EDIT("edit")
    ;

    companion object {
        fun fromValue(value: String): ComposeType = values().find {
            value == it.value
        } ?: NEW
    }
}
