/*
 * Wraps an inflated search bar (text editor, cancel button, detail-search toggle and arrow) and
 * relays its events to one OnSearchViewListener. Each user edit reports the new text, and the
 * keyboard search action reports a search only when the editor holds text. The detail toggle flips
 * itself, updates the arrow and editor, then reports its new state; cancel reports first and then
 * clears the text. The listener field is never null, and setSearchKeyword mutes it so text set in
 * code fires no query callback. Touches and clicks are ignored while the hosting MailMainActivity
 * is in action mode.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.MailMainActivity;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

public class MailSearchView implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    public interface OnSearchViewListener {
        /**
         * No-op listener that stands in whenever no real listener is set, so every callback site
         * can call listener without a null check.
         */
        OnSearchViewListener EMPTY = new OnSearchViewListener() {
            @Override
            public void onQueryStringChanged(String query) {
            }

            @Override
            public void onActionSearch() {
            }

            @Override
            public void onCancelButtonClicked() {
            }

            @Override
            public void onDetailSearchButtonClicked(boolean isChecked) {
            }
        };

        /**
         * 검색어(keyword)가 변경될 때 호출된다.
         * 
         * @param query 변경된 검색어
         */
        void onQueryStringChanged(String query);

        /**
         * 키보드의 검색키를 눌렀을 때 호출된다.
         */
        void onActionSearch();

        /**
         * 취소 버튼이 클릭됐을 때 호출된다.
         */
        void onCancelButtonClicked();

        /**
         * 상세검색 버튼이 클릭되었을 때 호출된다.
         * 
         * @param isChecked 체크가 됐으면 true 체크가 안됐으면 false
         */
        void onDetailSearchButtonClicked(boolean isChecked);

    }

    /**
     * State codes for changeDetailSeachArrowState: 0 hides the arrow, 1 shows the search arrow and
     * disables the editor, and any other value shows the result arrow.
     */
    public static int DETAIL_ARROR_SEARCH_STATE = 1; // 검색을 하려면 클릭
    public static int DETAIL_ARROW_RESULT_STATE = 2; // 검색결과를 보려면 클릭
    public static int DETAIL_ARROW_GONE = 0; // 화살표를 숨긴다

    private ViewGroup searchViewContainer;
    private EditText searchEditor;
    private ImageView searchCancel;
    private CheckedTextView detailSearch;
    private LinearLayout searchLayout;
    private ImageView detailSearchArrow;
    /**
     * Starts as EMPTY, so events raised before setOnSearchViewListener are dropped.
     */
    private OnSearchViewListener listener = OnSearchViewListener.EMPTY;

    /**
     * Runs on every change to the editor text, but setSearchKeyword swaps in EMPTY first, so only
     * edits made outside it reach the real listener.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onQueryStringChanged(s.toString());
    }

    public MailSearchView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's XML layout params are not applied and the
        // caller must attach getSearchView() to a parent itself.
        searchViewContainer = (ViewGroup)inflater.inflate(R.layout.mail_search_view_layout, null);

        searchEditor = (EditText)searchViewContainer.findViewById(R.id.searchEditor);
        searchCancel = (ImageView)searchViewContainer.findViewById(R.id.searchCancel);
        detailSearch = (CheckedTextView)searchViewContainer.findViewById(R.id.detailSearch);
        detailSearchArrow = (ImageView)searchViewContainer.findViewById(R.id.detailSearchArrow);

        searchLayout = (LinearLayout)searchViewContainer.findViewById(R.id.searchLayout);

        // This object is the text watcher, the editor-action listener and the click listener for
        // both buttons, and onClick tells the buttons apart by view id.
        searchEditor.addTextChangedListener(this);
        searchEditor.setOnEditorActionListener(this);
        detailSearch.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        searchEditor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the editor gets no focus or cursor
                // movement while in action mode.
                if (isDrawerOpened()) {
                    return true;
                }
                // Otherwise the editor handles the event itself and its result is returned, which
                // reports whether the touch was consumed.
                return searchEditor.onTouchEvent(event);
            }
        });
    }

    public View getSearchView() {
        return searchViewContainer;
    }

    public void requestFocusToSearchEditor() {
        // Focus is requested first because the input method shows for the focused view;
        // SHOW_IMPLICIT lets the system decline to show it.
        searchEditor.requestFocus();

        InputMethodManager imm = (InputMethodManager)searchEditor.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEditor, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearFocusFromSearchEditor() {
        searchEditor.clearFocus();

        InputMethodManager imm = (InputMethodManager)searchEditor.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the editor's window token, so it only works while the editor is attached
            // to a window.
            imm.hideSoftInputFromWindow(searchEditor.getWindowToken(), 0);
        }

    }

    public void clearCheckListenerAndState(boolean isChecked) {
        // Unchecks the toggle directly: no listener callback fires and the arrow and editor
        // enabled state stay as they were.
        detailSearch.setChecked(false);
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        // A null argument falls back to EMPTY, keeping the field non-null.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = OnSearchViewListener.EMPTY;
        }
    }

    public void setSearchKeyword(String keyword) {
        // Restored in finally, so the real listener comes back even if setText throws. Example:
        // setSearchKeyword("") clears the text without firing onQueryStringChanged.
        OnSearchViewListener oldListener = listener;
        try {
            listener = OnSearchViewListener.EMPTY;
            searchEditor.setText(keyword);
            // Moves the cursor to the end of the new text, position 0 for an empty keyword.
            searchEditor.setSelection(searchEditor.getText().length());
        } finally {
            listener = oldListener;
        }
    }

    public String getSearchKeyword() {
        return searchEditor.getText().toString();
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; other IME actions fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (StringUtils.isEmpty(searchEditor.getText())) {
                // An empty editor shows a toast instead of starting a search.
                MailToast.showToast(ContextProvider.getContext(), R.string.search_alert_write_keryword, Toast.LENGTH_SHORT);
            } else {
                listener.onActionSearch();
            }
        }
        // Always false, so the action is never marked as consumed.
        return false;
    }

    private boolean isDrawerOpened() {
        // True only when the view's context is a MailMainActivity that reports action mode; any
        // other context counts as not open.
        return searchViewContainer.getContext() instanceof MailMainActivity
            && ((MailMainActivity)searchViewContainer.getContext()).isActionMode();
    }

    @Override
    public void onClick(View v) {
        if (isDrawerOpened()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.detailSearch) {
            // The checked state is flipped here by hand on each click. Unchecking hides the arrow
            // and re-enables the editor; checking disables the editor.
            boolean isCheckedDetailSearch = !detailSearch.isChecked();
            detailSearch.setChecked(isCheckedDetailSearch);
            if (!isCheckedDetailSearch) {
                changeDetailSeachArrowState(MailSearchView.DETAIL_ARROW_GONE);
            } else {
                changeDetailSeachArrowState(MailSearchView.DETAIL_ARROR_SEARCH_STATE);
            }
            // Called after the arrow update, so the listener sees the editor already enabled or
            // disabled.
            listener.onDetailSearchButtonClicked(isCheckedDetailSearch);
        } else if (id == R.id.searchCancel) {
            // The listener is told before the text is cleared, and the clearing itself fires no
            // onQueryStringChanged.
            listener.onCancelButtonClicked();
            clearSearchKeyword();
        }
    }

    public void clearSearchKeyword() {
        setSearchKeyword("");
        // Hiding the cancel button also refocuses the editor and asks for the soft keyboard.
        showSeachCancelButton(false);
    }

    public void showSeachCancelButton(boolean filled) {
        searchCancel.setVisibility(filled ? View.VISIBLE : View.GONE);
        if (!filled) {
            requestFocusToSearchEditor();
        }
    }

    /**
     * Example: state 1 shows img_search_arrow_02 and disables the editor; state 2, or any value
     * other than 0 and 1, shows img_search_arrow_01 with the editor enabled.
     */
    public void changeDetailSeachArrowState(int state) {
        if (state == DETAIL_ARROW_GONE) {
            searchEditor.setEnabled(true);
            searchEditor.requestFocus();
            detailSearchArrow.setVisibility(View.GONE);
        } else {
            detailSearchArrow.setVisibility(View.VISIBLE);
            if (DETAIL_ARROR_SEARCH_STATE == state) {
                searchEditor.setEnabled(false);
                detailSearchArrow.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(R.drawable.img_search_arrow_02));
            } else {
                searchEditor.setEnabled(true);
                detailSearchArrow.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(R.drawable.img_search_arrow_01));
            }
        }
    }

    public void showNormalSearchLayout(boolean visible) {
        searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
