package send

import model.attachment.AttachmentType

/**
 * One attachment as a mail is sent or saved as a draft: its type, size, name, where it is read
 * from (uri) and, for an inline image, its content id.
 */
abstract class SendAttachment {
    var attachType: AttachmentType? = null
    var fileSize: Long = 0L
    var contentType: String? = null
    var fileName: String? = null
    var uri: String? = null
    var contentId: String? = null
    var bigFileKey: String? = null
    var expireTime: Long = 0L
}
