package app.mail.model

/**
 * One row of the flag query in MailDao.getFlagEntries: a mail key and its status bits.
 */
data class MailFlagEntry(
    val mailSN: Int,
    val status: Long,
)
