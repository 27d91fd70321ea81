/*
 * Models a notice payload for kotlinx.serialization, where id, title, notice code and the
 * forced-update flag are required and the popup text, link and update version fields may be null.
 */
package notice.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is a fixed qualified string, so it does not follow this class's package or name.
 */
@Serializable
@SerialName("com.naver.common.multiplatform.uns.network.model.LatestNoticeResponse")
data class LatestNoticeResponse(
    @SerialName("id")
    val id: Int,
    @SerialName("title")
    val title: String,
    @SerialName("appPopupContent")
    val appPopupContent: String?,
    @SerialName("appNoticeCode")
    val appNoticeCode: String,
    @SerialName("appLink")
    val appLink: String?,
    @SerialName("appUpdateForce")
    val appUpdateForce: Boolean,
    @SerialName("appUpdateVersionCode")
    val appUpdateVersionCode: String?,
    @SerialName("appUpdateVersionName")
    val appUpdateVersionName: String?,
)
