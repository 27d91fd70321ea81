/*
 * Defines a serializable mail response holding optional NPush device info, which is null when the
 * field is absent.
 */
package model.push

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.npush.NPushUpdateDeviceInfoModel")
data class NPushUpdateDeviceInfoModel(
        val updateDeviceInfo: NPushDeviceInfo? = null
) : MailResponse()
