package app.mail.model

/**
 * One row of the flag query in MailDao.getFlagEntries: a mail key (id) and its status bits (flags).
 */
data class MailFlagEntry(
    val id: Int,
    var flags: Long,
)
