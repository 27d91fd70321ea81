/*
 * Edit field that keeps a current style (bold, italic, underline, color) in a StyleState and turns
 * it into spans as the user types. After each text change, afterTextChanged sets the anchor one
 * character before the caret. It then replaces matching spans on that single character, so only
 * the character just before the caret is styled. Example: typing into "ab" to get "abc" with the
 * caret at 3 styles [2,3). Clicks rebuild the StyleState from the spans at the caret. The setters
 * update the StyleState and also restyle the current selection, so the next typed character
 * follows the new style even when nothing is selected.
 */
package com.nhn.pwe.android.core.mail.common.richeditor;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.ui.main.MailMainActivity;

/**
 * 이 클래스는 Edit Text를 상속받아 같은 기능과 더불어 Rich Text Editor 효과를 줄 수 있습니다.
 *
 */

public class RichEditText extends AppCompatEditText {
    /**
     * Start of the range that afterTextChanged styles; each text change with the caret past 0
     * overwrites it with caret minus one.
     */
    private int selectionStart = -1;
    /**
     * Caret position after the previous text change. A smaller caret now is treated as a deletion
     * and gets no styling.
     */
    private int lastCursor = 0;
    /**
     * Caret offset of the previous click, compared in updateStyleState to decide whether to
     * rebuild the style.
     */
    private int lastSelectionEnd = 0;

    public RichEditText(final Context context) {
        super(context);
        init();
    }

    public RichEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void setupTextWatcher() {
        setOnClickListener((View view) -> updateStyleState(view));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Uses the selection start as the caret. A value of -1, meaning no selection, is
                // clamped to 0, and then no styling is done.
                int selectionEnd = Selection.getSelectionStart(getText());

                if (selectionEnd < 0) selectionEnd = 0;

                if (selectionEnd > 0) {
                    // The anchor is set before the deletion check, so it moves even when styling
                    // is skipped. Example: deleting from "abc" to "ab" gives caret 2, which is
                    // less than the last cursor 3, so the method records 2 and returns.
                    setSelectionAnchor(RichEditText.this, selectionEnd - 1);

                    // 되감기로 text를 변경한 경우는 제외한다
                    if (selectionEnd < getLastCursor(RichEditText.this)) {
                        // The caret is recorded before returning, so later typing is compared
                        // against the new position.
                        setLastCursor(RichEditText.this, selectionEnd);
                        return;
                    }

                    if (getStyleState(RichEditText.this).isBold()) {
                        // Bold spans lying wholly in the range are removed before a new one is added,
                        // so spans do not stack. Wider spans and italic StyleSpans are left in place.
                        StyleSpan boldSpans[] = s.getSpans(getSelectionAnchor(RichEditText.this), selectionEnd, StyleSpan.class);

                        for (int i = 0; i < boldSpans.length; i++) {
                            if (boldSpans[i].getStyle() == Typeface.BOLD && s.getSpanStart(boldSpans[i]) >= getSelectionAnchor(RichEditText.this) && s.getSpanEnd(boldSpans[i]) <= selectionEnd) {
                                s.removeSpan(boldSpans[i]);
                            }
                        }
                        s.setSpan(new StyleSpan(Typeface.BOLD), getSelectionAnchor(RichEditText.this), selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (getStyleState(RichEditText.this).isItalic()) {
                        StyleSpan italicSpans[] = s.getSpans(getSelectionAnchor(RichEditText.this), selectionEnd, StyleSpan.class);

                        for (int i = 0; i < italicSpans.length; i++) {
                            if (italicSpans[i].getStyle() == Typeface.ITALIC && s.getSpanStart(italicSpans[i]) >= getSelectionAnchor(RichEditText.this) && s.getSpanEnd(italicSpans[i]) <= selectionEnd) {
                                s.removeSpan(italicSpans[i]);
                            }
                        }
                        s.setSpan(new StyleSpan(Typeface.ITALIC), getSelectionAnchor(RichEditText.this), selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (getStyleState(RichEditText.this).isUnderline()) {
                        UnderlineSpan underlineSpans[] = s.getSpans(getSelectionAnchor(RichEditText.this), selectionEnd, UnderlineSpan.class);

                        // UnderlineSpan has only one kind, so every underline lying wholly in the
                        // range is removed.
                        for (int i = 0; i < underlineSpans.length; i++) {
                            if (s.getSpanStart(underlineSpans[i]) >= getSelectionAnchor(RichEditText.this) && s.getSpanEnd(underlineSpans[i]) <= selectionEnd) {
                                s.removeSpan(underlineSpans[i]);
                            }
                        }

                        s.setSpan(new UnderlineSpan(), getSelectionAnchor(RichEditText.this), selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Color is applied only when it differs from Color.BLACK, so typing in black
                    // adds no ForegroundColorSpan. Any color span lying wholly within the
                    // character is replaced.
                    if (getStyleState(RichEditText.this).color != Color.BLACK) {
                        ForegroundColorSpan foregroundColorSpans[] = s.getSpans(getSelectionAnchor(RichEditText.this), selectionEnd, ForegroundColorSpan.class);

                        for (int i = 0; i < foregroundColorSpans.length; i++) {
                            if (s.getSpanStart(foregroundColorSpans[i]) >= getSelectionAnchor(RichEditText.this) && s.getSpanEnd(foregroundColorSpans[i]) <= selectionEnd) {
                                s.removeSpan(foregroundColorSpans[i]);
                            }
                        }

                        s.setSpan(new ForegroundColorSpan(getStyleState(RichEditText.this).color), getSelectionAnchor(RichEditText.this), selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The caret is recorded after every change that reaches here, including when the
                // caret was at 0, so the next change is compared with it.
                setLastCursor(RichEditText.this, Selection.getSelectionStart(getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private MailMainActivity getActivity() {
        Context context = getContext();
        // Walks down the chain of base contexts until a MailMainActivity is found. It returns null
        // once the chain reaches a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof MailMainActivity) {
                return (MailMainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void applyStyleSpan(int start, int end, int styleSpanId, boolean applyStyle) {
        // Swaps reversed bounds, so a selection dragged backwards gives the same range. An empty
        // range (a bare caret) changes no spans.
        if (start > end) {
            int swapTemp = end;
            end = start;
            start = swapTemp;
        }
        if (end > start) {
            Editable s = getText();
            // getSpans returns every StyleSpan overlapping the range, so a matching span is
            // removed whole, including its parts outside the selection. Example: with bold on
            // [0,10), un-bolding [3,5) leaves no bold at all.
            StyleSpan spans[] = s.getSpans(start, end, StyleSpan.class);
            for (int i = 0; i < spans.length; i++) {
                if (spans[i].getStyle() == styleSpanId) {
                    s.removeSpan(spans[i]);
                }
            }

            //applyStyle이 true 일 때만 스판 적용함 예)Bold 적용 여부 설정
            if (applyStyle) s.setSpan(new StyleSpan(styleSpanId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void init() {
        setupTextWatcher();

        // The watcher registered above reads styleState on text changes with the caret past 0, so
        // it relies on this assignment being made in the constructor.
        styleState = new StyleState();
        // Registers this field with ListUtils.
        ListUtils.register(this);
    }

    static StyleState getStyleState(RichEditText editText) {
        return editText.styleState;
    }

    static int getSelectionAnchor(RichEditText editText) {
        return editText.selectionStart;
    }

    static void setSelectionAnchor(RichEditText editText, int selectionStart) {
        editText.selectionStart = selectionStart;
    }

    static int getLastCursor(RichEditText editText) {
        return editText.lastCursor;
    }

    static void setLastCursor(RichEditText editText, int lastCursor) {
        editText.lastCursor = lastCursor;
    }

    public void moveCursorToStart() {
        requestFocus();
        setSelection(0);
    }

    public void moveCursorToEnd() {
        requestFocus();
        setSelection(getText().length());
    }

    ////////////////////Style Editor////////////////////

    private StyleState styleState = null;

    /**
     * Rebuilds the style state from spans at the caret. A click at the same caret position as the
     * previous one keeps the current StyleState.
     */
    private void updateStyleState(View v) {
        int selectionEnd = Selection.getSelectionEnd(getText());

        if (selectionEnd < 0) selectionEnd = 0;

        StyleState currentStyleState = lastSelectionEnd != selectionEnd ? new StyleState() : styleState;
        if (lastSelectionEnd != selectionEnd) {
            // Bold and italic both come from one StyleSpan query. Only spans whose style equals
            // BOLD or ITALIC exactly count, so a BOLD_ITALIC span sets neither flag.
            StyleSpan boldSpans[] = getText().getSpans(selectionEnd, selectionEnd, StyleSpan.class);

            for (int i = 0; i < boldSpans.length; i++) {
                if (boldSpans[i].getStyle() == Typeface.BOLD) {
                    currentStyleState.setBold(true);
                }

                if (boldSpans[i].getStyle() == Typeface.ITALIC) {
                    currentStyleState.setItalic(true);
                }
            }

            UnderlineSpan underlineSpans[] = getText().getSpans(selectionEnd, selectionEnd, UnderlineSpan.class);
            if (underlineSpans.length > 0) {
                currentStyleState.setUnderline(true);
            }

            ForegroundColorSpan foregroundColorSpans[] = getText().getSpans(selectionEnd, selectionEnd, ForegroundColorSpan.class);
            if (foregroundColorSpans.length > 0) {
                // If several color spans are found at the caret, only the first one's color is
                // taken. Otherwise the new StyleState keeps its own default color.
                currentStyleState.color = foregroundColorSpans[0].getForegroundColor();
            }

        }

        // Recorded so that a later click at the same offset reuses the current style, including
        // toggles made since then.
        lastSelectionEnd = selectionEnd;
        this.styleState = currentStyleState;
    }

    public void setBold(boolean isBold) {
        // The style flag changes even for a bare caret, so the next typed character picks it up
        // through the watcher.
        styleState.setBold(isBold);
        //    커서 위치 추가
        selectionStart = getSelectionStart();
        applyStyleSpan(selectionStart, getSelectionEnd(), Typeface.BOLD, isBold);
    }

    public void setColor(int color) {
        styleState.setColor(color);
        // 커서 위치 추가
        int selectionStart = getSelectionStart();
        this.selectionStart = selectionStart;
        int selectionEnd = getSelectionEnd();

        // With an empty selection only the state and the anchor change, and existing spans stay
        // untouched.
        if (selectionStart == selectionEnd) return;
        if (selectionStart > selectionEnd) {
            int swapTemp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = swapTemp;
        }
        Editable s = getText();
        ForegroundColorSpan foregroundSpans[] = s.getSpans(selectionStart, selectionEnd,
                ForegroundColorSpan.class);


        // Every color span overlapping the selection is removed whole, whatever its color, before
        // the new one is set.
        for (int i = 0; i < foregroundSpans.length; i++) {
            s.removeSpan(foregroundSpans[i]);
        }

        s.setSpan(new ForegroundColorSpan(color), selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setItalic(boolean isItalic) {
        styleState.setItalic(isItalic);
        // 커서 위치 추가
        selectionStart = getSelectionStart();
        applyStyleSpan(selectionStart, getSelectionEnd(), Typeface.ITALIC, isItalic);
    }

    public void setUnderline(boolean isUnderline) {
        styleState.setUnderline(isUnderline);

        // 커서 위치 추가
        int selectionStart = getSelectionStart();
        this.selectionStart = selectionStart;
        int selectionEnd = getSelectionEnd();

        // selectionStart 가 큰 값, selectionEnd 가 작은 값이 되도록 정렬
        if (selectionStart <= selectionEnd) {
            int swapTemp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = swapTemp;
        }
        // After the sort above, this holds only for a non-empty selection. Example: start 2 and
        // end 5 become start 5 and end 2, so the spans on [2,5) are replaced. Equal ends stay
        // equal, so a bare caret changes no spans.
        if (selectionStart > selectionEnd) {

            Editable s = getText();

            UnderlineSpan underlineSpans[] = s.getSpans(selectionEnd, selectionStart, UnderlineSpan.class);
            for (int i = 0; i < underlineSpans.length; i++) {
                s.removeSpan(underlineSpans[i]);
            }

            if (isUnderline) {
                s.setSpan(new UnderlineSpan(), selectionEnd, selectionStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {

        MailMainActivity activity = getActivity();

        if (activity != null) {
            // The action mode is handed to the hosting activity under this view's id. With no
            // MailMainActivity in the context chain, null is returned, and Android then starts no
            // action mode.
            return activity.startDimmedActionMode(this.getId(), callback);
        } else {
            return null;
        }
    }

    public String getHtml() {
        return HtmlConverter.toHtml(getText());
    }

    public void setHtml(String html) {
        Spanned spanned = HtmlConverter.fromHtml(html);
        // setText replaces the whole content with the spans produced by HtmlConverter, so any
        // earlier spans are dropped.
        setText(spanned);
    }
}
