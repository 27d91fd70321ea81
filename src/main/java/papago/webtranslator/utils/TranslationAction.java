/*
 * Lists the actions of a web translator as enum constants and exposes them as a Kotlin EnumEntries
 * list that is built once from values() and returned by getEntries.
 */
package papago.webtranslator.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TranslationAction {
    initialize,
    getLangMap,
    translate,
    detectLanguage,
    recover,
    reset,
    setTooltip,
    setTranslateResponseStr,
    isTranslated;

    private static final EnumEntries<TranslationAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TranslationAction> getEntries() {
        return ENTRIES;
    }
}
