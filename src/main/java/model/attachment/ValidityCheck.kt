/*
 * Carries an attachment check result as a serializable mail response: a too-many-files flag plus
 * optional restricted-file entries.
 */
package model.attachment

import app.error2.MailResponse
import kotlinx.serialization.Serializable

@Serializable
data class ValidityCheck(

	val tooManyFiles:Boolean = false,
	val restrictedFileList: List<RestrictedFile>? = null

): MailResponse() {
	/**
	 * Every field has a default, so entries missing fields in the serialized input still decode.
	 */
	@Serializable
	data class RestrictedFile(
		val index: Long = 0, // Index restricted file
		val reason: String? = null, //  Explanation Text
		val virusName: String? = null, // Virus Name
	)
}
