package mail.entity

/**
 * The outgoing-mail form of a Mail row: the 28 columns that MailDao.insertMailEntity2 and
 * MailDao.updateMailEntities2 write. Columns outside this set keep (update) or lose (replace)
 * their stored values.
 */
data class MailEntity2(
    var mailSN: Int?,
    var folderSN: Int?,
    var subject: String?,
    var preview: String?,
    var messageId: String?,
    var attachCount: Int?,
    var attachSimpleList: String?,
    var status: Long?,
    var priority: Int?,
    var securityLevel: String?,
    var toMe: Int?,
    var receivedTime: Long?,
    var sentTime: Long?,
    var firstLocatedTime: Long?,
    var sendingOperationType: Int?,
    var fromInfo: String?,
    var originalSN: Int?,
    var hideImage: Int?,
    var sendLastErrorCode: Int?,
    var htmlbody: String?,
    var mimeSN: String?,
    var toList: String?,
    var ccList: String?,
    var bccList: String?,
    var fullySynced: Int?,
    var pendingStatus: Int?,
    var retry: Int?,
    var sendType: String?,
)
