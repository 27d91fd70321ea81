package model.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 設備情報
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.npush.NPushDeviceInfo")
data class NPushDeviceInfo(
    val actionType: String? = null,     // 処理内容

    val deviceType: String? = null,     // 端末区分
    val deviceToken: String? = null,    // デバイストークン
    val deviceId: String? = null,       // デバイスID
    val showMessage: String? = null     // 通知メッセージ表示
)
