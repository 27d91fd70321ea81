/*
 * Carries a mail's read status, recipient lists and read counts, all nullable and mutable.
 */
package mail.entity

data class MailReadStatusUpdateModel(
    var mailSN : Int?,
    var status : Long?,
    var toList : String?,
    var ccList : String?,
    var bccList : String?,
    var receiverCount : Int?,
    var readCount : Int?,
    var totalStatus : String?,
)
