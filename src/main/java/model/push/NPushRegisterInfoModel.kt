/*
 * Holds push-registration data (device type, token, id, message and action type) as a serializable
 * mail response, mapping each property to the JSON key of the same name.
 */
package model.push

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON lacking any of these keys still decodes. The
 * class-level SerialName sets the type name kotlinx.serialization uses for this class, including
 * in polymorphic output.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.npush.NPushRegisterInfoModel")
data class NPushRegisterInfoModel(
    @SerialName("deviceType")
    val deviceType: String? = null,
    @SerialName("deviceToken")
    val deviceToken: String? = null,
    @SerialName("showMessage")
    val showMessage: String? = null,
    @SerialName("deviceId")
    val deviceId: String? = null,
    @SerialName("actionType")
    val actionType: String? = null
):MailResponse()
