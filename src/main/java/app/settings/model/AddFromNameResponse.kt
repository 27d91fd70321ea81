/*
 * Serializable reply to adding a from-name, carrying the selected name and the full name list on
 * top of MailResponse; both default to null when the payload omits them.
 */
package app.settings.model

import app.account.FromName
import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
// “添加发件人名称”的返回数据：所选择的发件人名称 + 发件人名称列表
data class AddFromNameResponse(
    val selectedFromName: String? = null,  // 所选择的发件人名称
    @SerialName("FromNameList")
    val fromNameList: List<FromName>? = null, // 发件人名称列表
) : MailResponse() {
    /**
     * The empty companion lets other code declare companion extensions on this type.
     */
    companion object
}
