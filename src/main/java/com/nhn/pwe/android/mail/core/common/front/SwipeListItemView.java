package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.pwe.android.mail.core.R;

/**
 * A list row that can be swiped sideways: its content view (R.id.swipeContentView, else its first
 * child) follows the finger while SwipeListView tracks the swipe, and slides back when it ends.
 * The row carries the id the swipe is reported with (the mail's SN), whether that mail is read,
 * and, for conversation rows, which arrow the row shows.
 */
public class SwipeListItemView extends FrameLayout {

    public enum ConversationItemMode {
        MODE_NONE, MODE_LEFT_ARROW, MODE_RIGHT_ARROW
    }

    private static final long RESTORE_DURATION_MILLIS = 150;

    private int swipeId;

    private boolean read;

    private ConversationItemMode conversationItemMode = ConversationItemMode.MODE_NONE;

    public SwipeListItemView(Context context) {
        super(context);
    }

    public SwipeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the row to a list item; a rebound row starts at rest.
     */
    public void setSwipeInfo(int swipeId, boolean read, ConversationItemMode conversationItemMode) {
        this.swipeId = swipeId;
        this.read = read;
        this.conversationItemMode = conversationItemMode;
        View contentView = getContentView();
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationX(0);
        }
    }

    public int getSwipeId() {
        return swipeId;
    }

    /**
     * Moves the content by offset pixels (positive: to the right).
     */
    void applySwipe(int offset) {
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setTranslationX(offset);
        }
    }

    /**
     * Slides the content back to rest.
     */
    void restoreSwipe() {
        View contentView = getContentView();
        if (contentView != null) {
            contentView.animate().translationX(0).setDuration(RESTORE_DURATION_MILLIS).start();
        }
    }

    private View getContentView() {
        View contentView = findViewById(R.id.swipeContentView);
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        return contentView;
    }
}
