/*
 * Holds spam filter settings decoded by kotlinx.serialization as a MailResponse subtype; every
 * field has a default, so a key missing from the payload takes that default.
 */
package app.settings.model

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * hideImage is the only Boolean here that defaults to true, so a payload without it decodes as
 * true.
 */
@Serializable
data class SpamOptionResponse(
    private val autoMove: Boolean = false,
    val deleteType: String? = null,
    val spamFromMe: Boolean = false,
    val directRcpt: Boolean = false,
    private val fromAddrbook: Boolean = false,
    val useCafe: String? = null,
    val langFilterUse: Boolean = false,
    val langFilter: String? = null,
    val langSet: String? = null,
    val langSet1: Boolean = false,
    val langSet2: Boolean = false,
    val langSet3: Boolean = false,
    val langSet4: Boolean = false,
    val receiveBlock: Boolean = false,
    val spamMoveType: String? = null,
    val spamPeriod: String? = null,
    val under14: Boolean = false,
    val hideImage: Boolean = true,
    val hideSpamFolder: Boolean = false,
) : MailResponse() {

    /**
     * autoMove and fromAddrbook are private constructor properties, so these getters are the only
     * way to read them from outside the class.
     */
    fun getAutoMove(): Boolean {
        return autoMove;
    }

    fun getFromAddrbook(): Boolean {
        return fromAddrbook;
    }

}
