/*
 * Models a mail response whose contact key carries VIP address entries, read with
 * kotlinx.serialization.
 */
package search.history.model

import app.error2.MailResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * A missing contact key leaves vipAddressList null rather than an empty list.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.search.VipAddressListModel")
data class VipAddressListModel(
    @SerialName("contact")
    val vipAddressList: List<VipAddressData>? = null
) : MailResponse() {


    /**
     * Each field maps a capitalized JSON key, such as Email to email, and stays null when that key
     * is absent.
     */
    @Serializable
    @SerialName("com.navercorp.android.mail.data.network.model.search.VipAddressListModel.VipAddressData")
    open class VipAddressData(
        @SerialName("Email")
        val email: String? = null,
        @SerialName("Key")
        val key: String? = null,
        @SerialName("Name")
        val name: String? = null,
        @SerialName("Type")
        val type: String? = null
    )
}
