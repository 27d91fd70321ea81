package com.nhn.pwe.android.mail.core.common.richeditor;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

/**
 * HTML of the rich editor and the signature: android.text.Html in its legacy mode, with images
 * (stickers and inline images) loaded through the editor's ImageGetter.
 */
public class Html {

    private static ImageGetter imageGetter;

    private Html() {
    }

    private static synchronized void ensureImageGetter() {
        if (imageGetter == null) {
            imageGetter = new ImageGetter();
        }
    }

    public static Spanned fromHtml(String source) {
        ensureImageGetter();
        return android.text.Html.fromHtml(source == null ? "" : source, android.text.Html.FROM_HTML_MODE_LEGACY,
                new android.text.Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String src) {
                        return ImageGetter.getDrawable(src);
                    }
                }, null);
    }

    public static String toHtml(Spanned text) {
        return android.text.Html.toHtml(text, android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
