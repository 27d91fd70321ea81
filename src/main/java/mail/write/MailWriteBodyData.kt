package mail.write

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.attachment.RemoteAttachInfoModel
import model.attachment.RemoteAttachmentModel

/**
 * 邮件撰写body参数
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.write.MailWriteBodyData")
data class MailWriteBodyData(
    val attachId: String? = null,
    @SerialName("attachList")
    val attachmentModelList: List<RemoteAttachmentModel>? = null,
    val autoSaveMailSN: String? = null,
    val securityPeriod: SecurityPeriod? = null,
    @SerialName("attachInfo")
    val attachInfoModelList: List<RemoteAttachInfoModel>? = null,
    val selectedFromName: String? = null,
    val bigfileHost: String? = null,
    val mergedAttachmentData: Boolean = false,
    val uploadFull: Boolean = false
)
