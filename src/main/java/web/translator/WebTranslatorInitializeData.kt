package web.translator

/** Handed to the page's translator script when it is initialized. */
data class WebTranslatorInitializeData(val consumerId: String, val webviewId: Int?)
