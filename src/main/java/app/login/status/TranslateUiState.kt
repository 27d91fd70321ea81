/*
 * Holds the source and target locales of a translation with a mutable completion flag, and maps
 * locales to codes.
 */
package app.login.status

import java.util.Locale

data class TranslateUiState(
    val sourceLanguage: Locale,
    val targetLanguage: Locale,
    var isTranslateComplete: Boolean = false,
    val title: String = "",
) {
    companion object {
        // Chinese variants keep their full tag so that script/region is not lost
        fun toLanguageCode(locale: Locale) =
            when (locale) {
                // Matching uses Locale equality, so Locale.CHINA gives "zh-CN", while Locale("zh",
                // "SG") falls to else and gives "zh".
                Locale.CHINA, Locale.CHINESE, Locale.TAIWAN,
                Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE
                -> {
                    locale.toLanguageTag()
                }
                else -> locale.language
            }
    }
}
