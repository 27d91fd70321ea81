package app.mail.model

/**
 * The bits of a mail's status column (Mail.status). A mail carries a flag when its status has the
 * flag's bit set, e.g. status 0x104 is read (0x4) and sent (0x100).
 */
enum class MailFlag(val flagValue: Long) {
    READ(0x4L),
    REPLIED(0x8L),
    FORWARDED(0x10L),
    MARKED(0x20L),
    SEND(0x100L),
    DRAFT_MEMO(0x200L),
    TRACKING(0x800L),
    BIG_ATTACHMENT(0x1000L),
    TOME(0x200000L),
    CALENDAR(0x400000L),
    IMPERSONATION(0x4000000000L),
    ;

    fun isSet(status: Long): Boolean = status and flagValue != 0L
}
