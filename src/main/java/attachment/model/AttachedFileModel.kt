package attachment.model

/**
 * An attachment as the mail list and the reader show it: AttachedFileUiModel under the name its
 * users import.
 */
typealias AttachedFileModel = AttachedFileUiModel
