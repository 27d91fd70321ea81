package app.model2

import kotlinx.serialization.Serializable

/**
 * A folder setting that the server sends as one string of mailbox keys ("all,0,idomain").
 */
@Serializable(with = FolderParameterSerializer::class)
data class FolderParameter(
    val folderSNArray: List<Int>,
)
