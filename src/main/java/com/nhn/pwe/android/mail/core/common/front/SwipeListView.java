/*
 * Works as a state machine in onTouchEvent. A press on a SwipeListItemView row moves NONE to
 * DOWNED, and the first move that passes the limits and canSwipe moves it to FROM_LEFT or
 * FROM_RIGHT. From then on onInterceptTouchEvent takes the gesture from the children, and ListView
 * gets a cancel so it doesn't scroll or click. On lift the row slides back and the listener hears
 * of the swipe. Three independent flags (block, left block, lock) and the listener's answers all
 * feed canSwipe.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that recognises a quick sideways swipe on a SwipeListItemView row and reports it with
 * the row's swipe id: from the left (finger moving right) and from the right. A swipe counts when
 * the finger travels at least 50 px sideways and less than 30 px up or down within 200 ms of the
 * press, and when the listener and the blocks allow that side; the row then follows the finger and
 * the swipe is reported when the finger lifts past the distance again.
 */
public class SwipeListView extends ListView {

    public interface OnSwipeListViewListener {

        /**
         * A finger went down on the list.
         */
        void onSwipeViewDown();

        boolean canSwipingFromLeft(int swipeId);

        boolean canSwipingFromRight(int swipeId);

        void onSwipedFromLeft(int swipeId);

        void onSwipedFromRight(int swipeId);
    }

    /**
     * Raw pixels, in the same units as MotionEvent coordinates.
     */
    private static final int MIN_SWIPE_DISTANCE = 50;

    private static final int MAX_VERTICAL_DRIFT = 30;

    /**
     * Milliseconds from the press to the move that starts the swipe; later moves never start one.
     */
    private static final int MAX_SWIPE_DURATION = 200;

    private enum SwipeState {
        NONE, DOWNED, FROM_LEFT, FROM_RIGHT
    }

    private OnSwipeListViewListener onSwipeListViewListener;

    /**
     * blockSwiping / unblockSwiping: both sides (action mode, lists that never swipe).
     */
    private boolean swipingBlocked = false;

    /**
     * blockFromLeftSwipeing: the left side only (drafts); lifted by unblockSwiping.
     */
    private boolean leftSwipingBlocked = false;

    /**
     * lockSwipe / unlockSwipe: both sides while the screen shows something else over the list.
     */
    private boolean swipeLocked = false;

    /**
     * NONE: no row pressed. DOWNED: pressed on a row, waiting for the limits. FROM_LEFT or
     * FROM_RIGHT: a swipe is under way and the row follows the finger.
     */
    private SwipeState swipeState = SwipeState.NONE;

    /**
     * Press position in list coordinates; every offset is measured from it.
     */
    private int downX;

    private int downY;

    /**
     * The row under the press; it is non-null whenever swipeState is not NONE.
     */
    private SwipeListItemView swipingItem;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSwipeListViewListener(OnSwipeListViewListener onSwipeListViewListener) {
        this.onSwipeListViewListener = onSwipeListViewListener;
    }

    public void blockSwiping() {
        swipingBlocked = true;
    }

    /**
     * Also clears the left-only block, so blockFromLeftSwipeing must be applied again afterwards.
     */
    public void unblockSwiping() {
        swipingBlocked = false;
        leftSwipingBlocked = false;
    }

    public void blockFromLeftSwipeing() {
        leftSwipingBlocked = true;
    }

    public void lockSwipe() {
        swipeLocked = true;
    }

    public void unlockSwipe() {
        swipeLocked = false;
    }

    /**
     * Hit-tests the visible children only; a press on any child that is not a SwipeListItemView
     * gives null, so no swipe starts there.
     */
    private SwipeListItemView findItemAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child instanceof SwipeListItemView ? (SwipeListItemView) child : null;
            }
        }
        return null;
    }

    /**
     * Any block, the lock, or a missing listener or row rules out both sides. Past that, the left
     * side also needs the left-only block off, and each side asks the listener with the row's
     * swipe id.
     */
    private boolean canSwipe(boolean fromLeft) {
        if (swipingBlocked || swipeLocked || onSwipeListViewListener == null || swipingItem == null) {
            return false;
        }
        if (fromLeft) {
            return !leftSwipingBlocked && onSwipeListViewListener.canSwipingFromLeft(swipingItem.getSwipeId());
        }
        return onSwipeListViewListener.canSwipingFromRight(swipingItem.getSwipeId());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a swipe is under way, the list takes the rest of the gesture so the row's children
        // stop reacting.
        if (swipeState == SwipeState.FROM_LEFT || swipeState == SwipeState.FROM_RIGHT) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts afresh and drops whatever the last gesture left behind.
                swipeState = SwipeState.NONE;
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                swipingItem = findItemAt(downX, downY);
                if (swipingItem != null) {
                    swipeState = SwipeState.DOWNED;
                }
                // Reported for every press, on a row or not.
                if (onSwipeListViewListener != null) {
                    onSwipeListViewListener.onSwipeViewDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at x 100 and moved to x 160 within 150 ms, with 10 px of vertical drift,
                // gives offset 60 >= 50: a swipe from the left if allowed. At x 40 the offset is
                // -60, a swipe from the right.
                int offset = (int) motionEvent.getX() - downX;
                if (swipeState == SwipeState.DOWNED
                        && motionEvent.getEventTime() - motionEvent.getDownTime() <= MAX_SWIPE_DURATION
                        && Math.abs(offset) >= MIN_SWIPE_DISTANCE
                        && Math.abs((int) motionEvent.getY() - downY) < MAX_VERTICAL_DRIFT) {
                    boolean fromLeft = offset > 0;
                    if (canSwipe(fromLeft)) {
                        swipeState = fromLeft ? SwipeState.FROM_LEFT : SwipeState.FROM_RIGHT;
                        // A cancelled copy of this event ends ListView's own handling of the
                        // gesture (press highlight, long press, scrolling), so the swipe is not
                        // also taken as a tap.
                        MotionEvent cancel = MotionEvent.obtain(motionEvent);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                // The clamp keeps the row on the side where the swipe began; a swipe from the left
                // that doubles back past the press stays at 0.
                if (swipeState == SwipeState.FROM_LEFT) {
                    swipingItem.applySwipe(Math.max(0, offset));
                    return true;
                } else if (swipeState == SwipeState.FROM_RIGHT) {
                    swipingItem.applySwipe(Math.min(0, offset));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeState == SwipeState.FROM_LEFT || swipeState == SwipeState.FROM_RIGHT) {
                    SwipeState finishedState = swipeState;
                    SwipeListItemView item = swipingItem;
                    // Measured at the end, not at the start: a swipe that reached 60 px but ends
                    // at 30 px slides back without a report.
                    int finalOffset = (int) motionEvent.getX() - downX;
                    swipeState = SwipeState.NONE;
                    swipingItem = null;
                    item.restoreSwipe();
                    // A cancel only slides the row back; only a lift reports the swipe.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (finishedState == SwipeState.FROM_LEFT && finalOffset >= MIN_SWIPE_DISTANCE) {
                            onSwipeListViewListener.onSwipedFromLeft(item.getSwipeId());
                        } else if (finishedState == SwipeState.FROM_RIGHT && -finalOffset >= MIN_SWIPE_DISTANCE) {
                            onSwipeListViewListener.onSwipedFromRight(item.getSwipeId());
                        }
                    }
                    return true;
                }
                // No swipe: clear the press state and let ListView handle the lift, so ordinary
                // taps still click.
                swipeState = SwipeState.NONE;
                swipingItem = null;
                break;
            default:
                break;
        }
        // ListView handles scrolling and clicks for every event not consumed above.
        return super.onTouchEvent(motionEvent);
    }
}
