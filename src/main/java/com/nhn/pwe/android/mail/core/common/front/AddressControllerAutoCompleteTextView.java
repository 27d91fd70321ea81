/*
 * Auto-complete field that hands typed text to a listener instead of filtering its adapter, and
 * reports gaining focus to a layout's child-event listener. Choosing a suggestion converts it to
 * an empty string, so no item text is written into the field.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

public class AddressControllerAutoCompleteTextView extends AutoCompleteTextView {
    private OnTextChangedListener listener;
    private AddressControllerLayout.OnChildEventListener onChildEventListener;
    private View.OnDragListener onDragListener;

    public AddressControllerAutoCompleteTextView(Context context) {
        super(context, null);
    }

    public AddressControllerAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    /**
     * This constructor sets IME_ACTION_NEXT, and the two-argument one delegates here. The
     * one-argument constructor calls super directly and keeps the default action.
     */
    public AddressControllerAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return "";
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only gaining focus is reported; losing focus is ignored, and nothing is sent when no
        // listener is set.
        if (focused) {
            if (onChildEventListener != null) {
                onChildEventListener.onAutoCompleteTextViewFocused(this);
            }
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        listener.onTextChanged(text.toString());
    }

    public interface OnTextChangedListener {
        public void onTextChanged(String text);
    }

    public void setOnChildEventListener(AddressControllerLayout.OnChildEventListener onChildEventListener) {
        this.onChildEventListener = onChildEventListener;
    }
}
