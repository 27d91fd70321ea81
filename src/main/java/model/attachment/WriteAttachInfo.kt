package model.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 写信附件信息
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.attachment.WriteAttachInfo")
data class WriteAttachInfo(
    /**
     * 附件数量
     */
    val attachCount: Int = 0,

    val attachList: List<WriteAttachInfoDetail>? = null,

    val nextRealIndex: Int = 0,
)
