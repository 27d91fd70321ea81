package web.translator

/** The language-detection result: the detected language code. */
data class WebTranslatorLanguageDetectionData(val languageValue: String?)
