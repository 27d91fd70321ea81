package web.translator

/** A translate request to the page's translator script. */
data class WebTranslatorTranslateData(
    val targetLangCode: String?,
    val mutationCallback: String?,
    val rootElement: String?,
)
