package model.push

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// プッシュデバイス返却レスポンス
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.npush.NPushDeviceInfoListModel")
data class NPushDeviceInfoListModel(
    val deviceInfoList: List<NPushDeviceInfo>? = null
) : MailResponse()
