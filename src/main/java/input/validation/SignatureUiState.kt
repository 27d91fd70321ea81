/*
 * Holds signature text with a size defaulting to zero and a completion flag defaulting to false.
 */
package input.validation

data class SignatureUiState(
    val signatureText: String,
    val size: Int = 0,
    val isComplete: Boolean = false,
)
