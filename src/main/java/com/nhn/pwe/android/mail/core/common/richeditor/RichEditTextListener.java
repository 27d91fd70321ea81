package com.nhn.pwe.android.mail.core.common.richeditor;

/**
 * Told when the text style under the cursor (bold, italic, underline, colour) changes, so the
 * style buttons can follow it.
 */
public interface RichEditTextListener {

    void stylePropertyChanged(RichEditText richEditText, TextStyle textStyle);
}
