package input.validation

/**
 * The preview settings of the mail list: whether a row shows its attachments and a line of its body.
 */
data class PreviewSettingInfo(
    val isAttachmentVisible: Boolean,
    val isBodyVisible: Boolean,
)
