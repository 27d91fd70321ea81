/*
 * Holds one external mail account's fetch settings (server address, port, user, target folder,
 * fetch options and last sync status) as a kotlinx.serialization data class.
 */
package app.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to null, false or 0.
 * folderSN is read from the key "folderSn", and the class-level SerialName sets the serial name
 * used for this type.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.settings.ExternalFolderInfo")
data class ExternalFolderInfo(
    val address: String? = null,
    val applySpamFilter: Boolean = false,
    val deleteFetchedMails: Boolean = false,
    val fetchAddressBook: Boolean = false,
    val fetchOnlyNewMails: Boolean = false,
    val fetchPeriodic: Boolean = false,
    val folderName: String? = null,
    @SerialName("folderSn")
    val folderSN: Int = 0,
    val iconNo: Int = 0,
    // Note: シリアライズ時のキー名は "lastRetriveTime" (綴りがプロパティ名と異なる) のため、SerialName注釈を追加
    @SerialName("lastRetriveTime")
    val lastRetrieveTime: String? = null,
    val lastStatus: ExternalSyncStatus? = null,
    val pop3Sn: Int = 0,
    val port: Int = 0,
    val recentFailureTime: String? = null,
    val serviceName: String? = null,
    val userId: String? = null,
    val closed: Boolean = false,
)
