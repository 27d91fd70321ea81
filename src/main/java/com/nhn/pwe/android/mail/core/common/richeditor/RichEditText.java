/*
 * Rich-text EditText that keeps a current style (bold, italic, underline, color) and applies it as
 * spans, both to selected text and to text typed afterwards. The setters update the shared
 * TextStyle, restyle any current selection and reset styleStart, the position from which the
 * TextWatcher re-spans new input on each change. A click handler rebuilds the style from the spans
 * at the cursor and reports changes to the listener. The watcher also turns registered sticker
 * characters in multi-character insertions into image spans. registerImage hands out those
 * characters, and getHtml and fromHtml convert the content through Html.
 */
package com.nhn.pwe.android.mail.core.common.richeditor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import com.nhn.pwe.android.common.stickermodule.PWEStickerManagerProvider;
import com.nhn.pwe.android.common.stickermodule.Sticker;
import com.nhn.pwe.android.common.stickermodule.StickerImageStorage;
import com.nhn.pwe.android.mail.core.activity.MailMainActivity;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.HashMap;

public class RichEditText extends AppCompatEditText {

    public RichEditText(Context context) {
        super(context);
        init(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Alias of this, so the anonymous listeners below can reach the view without a qualified this.
     */
    private final RichEditText contentEdit = this;

    /**
     * Start of the range that afterTextChanged re-spans with the current style; it is -1 until a
     * setter or the first insertion sets it. The setters move it to the selection start, so typing
     * continues the style from there.
     */
    private int styleStart = -1;
    /**
     * Cursor position saved at the end of each text change. The watcher compares the new cursor
     * with it to tell single keystrokes, multi-character insertions and deletions apart.
     */
    private int cursorLoc = 0;
    /**
     * Cursor position at the last click; when a click leaves it unchanged, the style is kept
     * rather than read again from the spans.
     */
    private int lastCursorLoc = 0;
    private TextStyle currentStyle = null;
    /**
     * Maps placeholder characters to stickers. It is filled by registerImage or replaced whole by
     * setImageCodeMap, and is checked when text is inserted.
     */
    private HashMap<Character, Sticker> imageCodes = new HashMap<Character, Sticker>();

    private RichEditTextListener listener = null;

    private StickerImageStorage stickerImageStorage = null;

    /**
     * Runs after the field initializers, so imageCodes already holds an empty map here.
     */
    private void init(Context context) {
        addListeners();
        currentStyle = new TextStyle();
        stickerImageStorage = PWEStickerManagerProvider.getStickerImageStorage();
        Utils.setPrivateImeOptionsCurrentLanguage(this);
    }

    public void setImageCodeMap(HashMap<Character, Sticker> imageCodes) {
        this.imageCodes = imageCodes;
    }

    public HashMap<Character, Sticker> getImageCodes() {
        return imageCodes;
    }

    public void setListener(RichEditTextListener listener) {
        this.listener = listener;
    }

    private void addListeners() {
        //Set selection change listener
        this.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                int loc = Selection.getSelectionEnd(contentEdit.getText());
                if (loc < 0)
                    loc = 0;
                // When the cursor stayed put, the same object is reused, so the comparison below
                // finds them equal and nothing is reported. A fresh TextStyle starts plain and
                // black, so only the styles found at the cursor get switched on.
                TextStyle newStyle = (lastCursorLoc != loc) ? new TextStyle() : currentStyle;

                //If cursor moved
                if (lastCursorLoc != loc) {
                    //Get character style
                    StyleSpan spans[] =
                            contentEdit.getText().getSpans(loc, loc, StyleSpan.class);

                    for (int i = 0; i < spans.length; i++) {
                        if (spans[i].getStyle() == Typeface.BOLD) {
                            newStyle.setBold(true);
                        }

                        if (spans[i].getStyle() == Typeface.ITALIC) {
                            newStyle.setItalic(true);
                        }

                    }

                    UnderlineSpan uSpans[] =
                            contentEdit.getText().getSpans(loc, loc, UnderlineSpan.class);
                    if (uSpans.length > 0) {
                        newStyle.setUnderline(true);
                    }

                    ForegroundColorSpan cSpans[] =
                            contentEdit.getText().getSpans(loc, loc, ForegroundColorSpan.class);
                    // Only the first color span is read when several overlap the cursor.
                    if (cSpans.length > 0) {
                        newStyle.setColor(cSpans[0].getForegroundColor());
                    }
                }

                lastCursorLoc = loc;

                if (!currentStyle.equals(newStyle)) {
                    if (listener != null) listener.stylePropertyChanged(contentEdit, newStyle);
                }

                currentStyle = newStyle;
            }


        });

        //Set contents listener
        this.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable ss) {

                //Get current cursor location
                int loc = Selection.getSelectionStart(contentEdit.getText());
                //if selection is not on text
                if (loc < 0) loc = 0;
                // At position 0 nothing comes before the cursor, so no styling happens and only
                // cursorLoc is refreshed.
                if (loc > 0) {
                    // Moves styleStart when the cursor is before it, or when the cursor jumped
                    // more than one character since the last change. Example: with cursorLoc 5, a
                    // 3-character paste gives loc 8, so styleStart becomes 5 and characters 5 to 7
                    // are scanned for stickers. A single character typed before styleStart sets
                    // styleStart to loc - 1.
                    if (styleStart > loc || loc > cursorLoc + 1) {
                        if (loc - cursorLoc > 1) {
                            styleStart = cursorLoc;

                            Editable editableSource = getEditableText();

                            //Show registered sticker characters in the added text as images
                            if (imageCodes != null) {
                                for (int i = cursorLoc; i < loc; i++) {
                                    char addedChar = getText().charAt(i);
                                    if (imageCodes.containsKey(addedChar)) {
                                        Sticker sticker = imageCodes.get(addedChar);

                                        // Characters without a stored bitmap stay as plain text.
                                        Bitmap bitmap = stickerImageStorage.getBitmap(sticker);
                                        if (bitmap != null) {
                                            BitmapDrawable bd =
                                                    new BitmapDrawable(bitmap);
                                            int resWidth = bitmap.getWidth();
                                            int resHeight = bitmap.getHeight();

                                            bd.setBounds(0, 0, resWidth, resHeight);
                                            StickerImageSpan span = new StickerImageSpan(bd, sticker.getImageurl(), DynamicDrawableSpan.ALIGN_BASELINE,
                                                    resWidth / 2, resHeight / 2);
                                            // Exclusive flags keep the image span on exactly this
                                            // one character.
                                            editableSource.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                        } else {
                            styleStart = loc - 1;
                        }
                    }

                    // A cursor behind its previous spot means text was removed. The saved cursor
                    // is updated and no style is applied again.
                    if (loc < cursorLoc) {
                        //This is delete event
                        cursorLoc = loc;
                        return;
                    }

                    // Removing old bold spans before adding one over the whole range keeps the
                    // span count from growing with each keystroke. Spans reaching outside the
                    // range are left in place.
                    if (currentStyle.isBold()) {
                        //Get all old spans
                        StyleSpan spans[] = ss.getSpans(styleStart, loc, StyleSpan.class);
                        //Remove bold spans
                        for (int i = 0; i < spans.length; i++) {
                            if (spans[i].getStyle() == Typeface.BOLD && ss.getSpanStart(spans[i]) >= styleStart && ss.getSpanEnd(spans[i]) <= loc)
                                ss.removeSpan(spans[i]);
                        }
                        ss.setSpan(new StyleSpan(Typeface.BOLD), styleStart, loc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (currentStyle.isItalic()) {
                        //Get all old spans
                        StyleSpan spans[] = ss.getSpans(styleStart, loc, StyleSpan.class);
                        //Remove italic spans
                        for (int i = 0; i < spans.length; i++) {
                            if (spans[i].getStyle() == Typeface.ITALIC && ss.getSpanStart(spans[i]) >= styleStart && ss.getSpanEnd(spans[i]) <= loc)
                                ss.removeSpan(spans[i]);
                        }
                        ss.setSpan(new StyleSpan(Typeface.ITALIC), styleStart, loc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (currentStyle.isUnderline()) {
                        UnderlineSpan spans[] = ss.getSpans(styleStart, loc, UnderlineSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            if (ss.getSpanStart(spans[i]) >= styleStart && ss.getSpanEnd(spans[i]) <= loc)
                                ss.removeSpan(spans[i]);
                        }
                        ss.setSpan(new UnderlineSpan(), styleStart, loc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Black counts as no color: black text gets no span, and any color spans
                    // already in the range are kept.
                    if (currentStyle.getColor() != Color.BLACK) {
                        ForegroundColorSpan spans[] = ss.getSpans(styleStart, loc, ForegroundColorSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            if (ss.getSpanStart(spans[i]) >= styleStart && ss.getSpanEnd(spans[i]) <= loc)
                                ss.removeSpan(spans[i]);
                        }
                        ss.setSpan(new ForegroundColorSpan(currentStyle.getColor()), styleStart, loc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


                //Backup current cursor location
                cursorLoc = Selection.getSelectionStart(contentEdit.getText());
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Don't need
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Don't need
            }
        });

    }

    /**
     * Callers pass the selection start and end, which may come in either order. After the swap
     * below, sT holds the larger offset and eT the smaller, so sT > eT means a non-empty
     * selection; an empty selection leaves the text untouched. Every span of the given style that
     * overlaps the range is removed before the new one is set, if set is true.
     */
    private void applyStyleSpan(int start, int end, int type, boolean set) {
        int sT = start;
        int eT = end;

        //Handling style
        if (sT <= eT) {
            sT = end;
            eT = start;
        }

        //If any text is selected
        if (sT > eT) {
            StyleSpan spans[] = getText().getSpans(eT, sT, StyleSpan.class);
            for (int j = 0; j < spans.length; j++) {
                if (spans[j].getStyle() == type) {
                    getText().removeSpan(spans[j]);
                }
            }

            if (set) {
                getText().setSpan(new StyleSpan(type),
                        eT, sT,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


    }

    /**
     * With no selection, only currentStyle changes, and the watcher applies bold to text typed
     * from styleStart on. The listener is told in every case.
     */
    public void setBold(boolean bold) {
        currentStyle.setBold(bold);
        styleStart = getSelectionStart();
        applyStyleSpan(styleStart, getSelectionEnd(),
                Typeface.BOLD, bold);

        if (listener != null) listener.stylePropertyChanged(this, currentStyle);
    }

    public void setItalic(boolean italic) {
        currentStyle.setItalic(italic);
        styleStart = getSelectionStart();
        applyStyleSpan(styleStart, getSelectionEnd(),
                Typeface.ITALIC, italic);
        if (listener != null) listener.stylePropertyChanged(this, currentStyle);
    }

    /**
     * Uses the same swap as applyStyleSpan, with styleStart reused as the start value. All
     * underline spans overlapping the selection are removed, then one is set when underline is
     * true.
     */
    public void setUnderline(boolean underline) {
        currentStyle.setUnderline(underline);

        int sT = getSelectionStart();
        styleStart = sT;
        int eT = getSelectionEnd();

        //Handling style
        if (sT <= eT) {
            sT = eT;
            eT = styleStart;
        }

        //If any text is selected
        if (sT > eT) {
            Spannable ss = getText();
            UnderlineSpan spans[] = ss.getSpans(eT, sT, UnderlineSpan.class);
            for (int j = 0; j < spans.length; j++) {
                ss.removeSpan(spans[j]);
            }

            if (underline) {
                ss.setSpan(new UnderlineSpan(), eT, sT, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (listener != null) listener.stylePropertyChanged(this, currentStyle);
    }

    /**
     * Unlike the other setters, this one reorders the range only when it is non-empty, and it
     * always sets a color span, black included. Overlapping color spans are removed first.
     */
    public void setColor(int color) {
        currentStyle.setColor(color);

        int sT = getSelectionStart();
        styleStart = sT;
        int eT = getSelectionEnd();

        //If any text is selected
        if (sT != eT) {
            //Handling style
            if (sT > eT) {
                sT = eT;
                eT = styleStart;
            }

            Spannable ss = getText();
            ForegroundColorSpan spans[] = ss.getSpans(sT, eT, ForegroundColorSpan.class);

            for (int j = 0; j < spans.length; j++) {
                ss.removeSpan(spans[j]);
            }

            ss.setSpan(new ForegroundColorSpan(color),
                    sT, eT, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (listener != null) listener.stylePropertyChanged(this, currentStyle);
    }

    /**
     * Html here is a class in this package, since android.text.Html is not imported.
     */
    public String getHtml() {
        Spannable spannable = this.getText();
        return Html.toHtml(spannable);
    }

    public void fromHtml(String html) {
        this.setText(Html.fromHtml(html));
    }

    public TextStyle getCurrentStyle() {
        return currentStyle;
    }

    /**
     * Starts from a fixed base plus the map size and steps up until it finds a free character.
     * Example: with two entries, the first try is base + 2; if that key was registered earlier, it
     * tries base + 3.
     */
    public char registerImage(final Sticker sticker) {
        char nextChar = (char) ('\uf500' + imageCodes.size());

        while (imageCodes.containsKey(nextChar)) {
            nextChar = (char) (nextChar + 1);
        }

        imageCodes.put(nextChar, sticker);

        return nextChar;

    }

    /**
     * Starts the action mode through the hosting activity, passing this view's id. Returns null
     * when no activity is found in the context chain.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback){

        MailMainActivity activity = (MailMainActivity)getActivity();
        if(activity != null){

           return activity.startActionMode(getId(), callback);

        }

        return null;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, and returns null if the chain ends
     * first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

}
