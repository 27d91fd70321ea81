package web.translator

/** A translation of the page: from which language to which. */
data class WebTranslatorTranslationData(val fromValue: String?, val toValue: String?)
