/*
 * Holds an enrollment result's status fields, with helpers reading the success flag and checking
 * for result code -9.
 */
package passkey

data class EnrollPasskeyResult(
    val result: String,
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String
) {
    fun isSpecialFailure(): Boolean = resultCode == -9

    fun isSuccessFlag(): Boolean = success
}
