/*
 * Describes a large forwarded file by id, name, expiry time and size; any field may be null.
 */
package mail.write

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed even if this class is renamed or moved.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.write.ForwardBigFileInfo")
data class ForwardBigFileInfo(
        val fid: String?,
        val name: String?,
        val expireTime: Long?,
        val size: Long?
)
