package com.navercorp.android.mail.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes.
 */
@Serializable
data class Pop3Account(
    val pop3Sn: Int = 0,
    val closed: Boolean = false,
    val serviceName: String? = null,
    val userId: String? = null,
    val folderName: String? = null,
    val folderSN: Int = 0,
    val lastRetrieveTime: String? = null,
    val status: Boolean? = null,
    val message: String? = null,
) {
    /**
     * An open account whose retrieval has started and has no result yet (status is set once an
     * import ends); an account never retrieved has neither, and is not importing.
     */
    fun isImporting(): Boolean = !closed && status == null && lastRetrieveTime != null
}
