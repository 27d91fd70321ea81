/*
 * Holds a private JavaScript namespace string and a tag that is set once, at class load, to
 * WebTranslator's simple class name.
 */
package com.naver.papago.webtranslator.consumer;

import org.jetbrains.annotations.NotNull;

public final class WebTranslatorUtils {

    @NotNull
    private static final String JS_NAMESPACE = "__papago__.websiteTranslator";
    private static final String tag;

    public static final String getTag() {
        return tag;
    }
    static {
        tag = WebTranslator.class.getSimpleName();
    }
}
