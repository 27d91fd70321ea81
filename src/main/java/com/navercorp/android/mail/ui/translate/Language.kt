/*
 * Lists the languages offered for translation, each pairing a Korean display label with the code
 * used in requests, and converts between language lists and the labels shown to users.
 */
package com.navercorp.android.mail.ui.translate

/**
 * @property displayName 사용자에게 표시되는 언어 이름
 * @property reqCode 요청 코드
 */
enum class Language(val displayName: String, val reqCode: String) {
    KO("한국어", "ko"),
    EN("영어", "en"),
    JA("일본어", "ja"),
    ZH_CN("중국어(간체)", "zh-CN"),
    ZH_TW("중국어(번체)", "zh-TW"),
    VI("베트남어", "vi"),
    TH("태국어", "th"),
    ID("인도네시아어", "id"),
    FR("프랑스어", "fr"),
    ES("스페인어", "es"),
    RU("러시아어", "ru"),
    DE("독일어", "de"),
    IT("이탈리아어", "it"),
    PT("포르투갈어", "pt"),
    HI("힌두어", "hi");

    companion object {
        fun toDisplayNames(langs: List<Language>): List<String> =
            langs.map { it.displayName }

        fun fromDisplayName(displayName: String): Language {
            // Any label that matches no entry, including unknown text, falls back to KO rather
            // than failing.
            return values().find { it.displayName == displayName } ?: KO
        }
    }
}
