/*
 * Holds one attachment entry of a message being written; every field has a default, so keys
 * missing during kotlinx decoding become null, zero or false.
 */
package model.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized class name, so moving or renaming this class leaves it
 * unchanged.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.attachment.WriteAttachInfoDetail")
data class WriteAttachInfoDetail(
    /**
     * 附件名
     */
    val name: String? = null,

    /**
     * 附件真实序列号
     */
    val realIndex: Int = 0,

    /**
     * 附件大小
     */
    val size: Long = 0,

    /**
     * 附件是否是内嵌图片
     */
    val isInlineImage: Boolean = false,

    /**
     * inline 附件的 contentId
     */
    val cid: String? = null
)
