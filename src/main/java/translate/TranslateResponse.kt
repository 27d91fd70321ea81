package translate

import kotlinx.serialization.Serializable

/**
 * Answer of the translator's text translation call; the text is at message.data.translatedText.
 */
@Serializable
data class TranslateResponse(
    val message: Message? = null,
) {
    @Serializable
    data class Message(
        val data: Data? = null,
    )

    @Serializable
    data class Data(
        val srcLangType: String? = null,
        val tarLangType: String? = null,
        val translatedText: String? = null,
    )
}
