/*
 * Checks that LocaleInferenceHelper.inferLocale guesses a locale from the text's script, passing
 * over tags and links, and gives null when no letters are present.
 */
package com.navercorp.android.mail.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** Proves the Robolectric setup on a first-commit class: the translator's source-language guess. */
@RunWith(RobolectricTestRunner::class)
class LocaleInferenceHelperTest {

    @Test
    fun guessesTheLanguageFromTheCharactersAndIgnoresMarkup() {
        assertEquals(Locale.KOREA, LocaleInferenceHelper.inferLocale("<b>hello</b> 안녕하세요 반갑습니다"))
        assertEquals(Locale.US, LocaleInferenceHelper.inferLocale("see https://example.com for the agenda"))
        // The link's many Latin letters do not outweigh the Korean words.
        assertEquals(Locale.KOREA, LocaleInferenceHelper.inferLocale("안녕하세요 https://example.com/meeting/agenda/notes"))
        // Half-width katakana beside kanji is read as Japanese.
        assertEquals(Locale.JAPAN, LocaleInferenceHelper.inferLocale("ﾃｽﾄ 漢字"))
        assertNull(LocaleInferenceHelper.inferLocale("12345 !!"))
    }
}
