/*
 * Serializable attachment record whose fields default to null or zero, except contentSN, which is
 * mutable and starts at UNSET.
 */
package model.attachment

import kotlinx.serialization.Serializable

@Serializable
data class RemoteAttachmentModel(
    val ext: String? = null,
    val name: String? = null,
    val realIndex: Int = 0,
    val shortName: String? = null,
    val size: Int = 0,
    val sizeReadable: String? = null,
    var contentSN: Int = UNSET
) {

    companion object {
        /**
         * A negative sentinel meaning contentSN has not been assigned yet.
         */
        const val UNSET = -1
    }
}
