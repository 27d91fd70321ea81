/*
 * Groups one mail record's fields, from search text and attachments to timing, send state and
 * thread totals, into one value object with no behaviour of its own.
 */
package mail.entity

/**
 * No property has a default, so every constructor call passes each argument, with null where a
 * value is absent. Equality, hashing and copy are generated over all properties.
 */
data class ConversationUpdateModel(
    var mailSN: Int?,
    var folderSN: Int?,
    var subject: String?,
    var preview: String?,
    var messageId: String?,
    var toKeywords: String?,
    var bodyKeywords: String?,
    var searchBody: String?,
    var searchAll: String?,
    var attachCount: Int?,
    var attachTotalSize: String?,
    var attachSimpleList: String?,
    var status: Long?,
    var priority: Int?,
    var securityLevel: String?,
    var size: Long?,
    var toMe: Int?,
    var receivedTime: Long?,
    var sentTime: Long?,
    var firstLocatedTime: Long?,
    var sendingOperationType: Int?,
    var fromVip: Int?,
    var fromInfo: String?,
    var originalSN: Int?,
    var searchNameCardKeyword: String?,
    var hideImage: Int?,
    var sendKey: String?,
    var sendLastErrorCode: Int?,
    var spamType: String?,
    var threadFolderSN: Int?,
    var threadUnreadCount: Int?,
    var threadTotalCount: Int?
)
