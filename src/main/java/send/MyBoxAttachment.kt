package send

/** A MyBox file sent with the mail, named by its owner and place in MyBox. */
class MyBoxAttachment : SendAttachment() {
    var idcNo: Int = 0
    var originalFileSize: Long = 0L
    var ownerId: String? = null
    var userIdx: Int = 0
    var resourceKey: String? = null
    var ownerIdx: Int = 0
    var shareNo: String? = null
    var thumbUrl: String? = null
    var subPath: String? = null
}
