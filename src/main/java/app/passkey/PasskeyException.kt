package app.passkey

/**
 * A passkey step that failed, with the PasskeyError that says which (its code and message).
 */
class PasskeyException(val error: PasskeyError) : Exception(error.message) {

    val code: Int
        get() = error.code

    companion object {
        @JvmStatic
        fun create(error: PasskeyError): PasskeyException = PasskeyException(error)
    }
}
