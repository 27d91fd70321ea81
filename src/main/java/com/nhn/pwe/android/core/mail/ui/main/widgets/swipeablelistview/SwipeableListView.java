/*
 * Extends ListView to detect a quick horizontal drag on a SwipeableItemView row and report it as a
 * left or right swipe through SwipeCallbacks. onTouchEvent runs a small state machine held in one
 * TouchState. ACTION_DOWN finds the row under the finger and asks the listener which directions
 * that row allows. ACTION_MOVE promotes the press to FROM_LEFT or FROM_RIGHT and drags the row,
 * and ACTION_UP or ACTION_CANCEL animates the row off screen or back before calling the listener.
 * Each constructor also makes the list its own scroll listener, which relays scroll start, idle,
 * top and bottom events, and the lock flags veto swipes whatever the per-row answers are.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import animation.AnimationEndListener;

/**
 * ListView를 상속받아 swipe를 인식하는 listview.
 * 기존 리스트뷰와 기본적으로 같은 일을 수행하지만 아이템뷰의 left/right swipe를 감지하여 사용자의 콜백을 받도록 해준다.
 */
public class SwipeableListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 좌우 벌어진 정도가 이 값보다 커야 스와이프로 인식한다.
     */
    private static final int minSwipeDistance = 50;

    /**
     * 상하로 이 값 이상 움직이면 스와이프로 인식하지 않는다.
     */
    private static final int maxVerticalDrift = 30;

    /**
     * 스와이프 최대 인식 시간
     */
    private static final int maxSwipeDuration = 200;


    /**
     * Receives every callback and is called without a null check, so setListener must be called
     * before the first touch or scroll event reaches the list.
     */
    private SwipeCallbacks listener;

    /**
     * Global locks, checked on each qualifying move on top of the per-row answers in TouchState.
     * lockSwipe and unlockSwipe set both flags, the one-sided lock methods set one, and only
     * unlockSwipe clears them.
     */
    private boolean leftSwipeLocked = false;
    private boolean rightSwipeLocked = false;

    public interface SwipeCallbacks {

        /**
         * 이 아이템은 Left 를 통해 Swipe 가 가능한지 외부로부터 물어본다.
         */
        boolean canSwipeLeft(int viewId);

        /**
         * 이 아이템은 Right 를 통해 Swipe 가 가능한지 외부로부터 물어본다.
         */
        boolean canSwipeRight(int viewId);

        /**
         * Left 액션이 허용되었다면 사용자는 화살표가 보이질 때까지 화면을 당긴다.
         * 사용자가 놓았을 때, 화살표가 보이는 상태라면 아래 명령이 떨어진다.
         */
        void onItemSwipedLeft(int viewId);

        /**
         * Right 액션이 허용되었다면 사용자는 화살표가 보이질 때까지 화면을 당긴다.
         * 사용자가 놓았을 때, 화살표가 보이는 상태라면 아래 명령이 떨어진다.
         */
        void onItemSwipedRight(int viewId);

        /**
         * 본 스크롤 스와이프 기능 이외의 이유로 스크롤이 일어나고 있을 때 발생
         */
        void onScrollStarted();


        /**
         * 본 스와이프 기능 이외의 이유로 스크롤이 멈추었을 때 발생
         */
        void onScrollIdle();

        /**
         * 스크롤을 끝까지 올렸을 때.
         */
        void onListTopReached();

        /**
         * 스크롤을 끝까지 내렸을 때.
         */
        void onListBottomReached();
    }

    public void setListener(SwipeCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Holds the data for one gesture. It is reset on every ACTION_DOWN and on each release, and
     * item is non-null only while a gesture that began on a SwipeableItemView is in progress.
     */
    class TouchState {

        private SwipeState status;
        private int downX;
        private int downY;
        private SwipeableItemView item;
        private boolean leftEnabled;
        private boolean rightEnabled;

        public TouchState() {
            reset();
        }

        public void reset() {
            status = SwipeState.NONE;
            downX = 0;
            downY = 0;
            item = null;
            // Both directions default to enabled. ACTION_DOWN overwrites them with the listener's
            // answers for the pressed row.
            leftEnabled = true;
            rightEnabled = true;
        }
    }

    enum SwipeState {

        /**
         * 아무 아이템도 눌리지 않은 상태
         */
        NONE,

        /**
         * 누른 상태, 아직 스와이프로 인식되지 않은 상태다.
         */
        DOWNED,

        /**
         * FROM_LEFT means the finger moved right, giving a positive x offset, and FROM_RIGHT means
         * it moved left. The value is also passed to applySwipe so the row knows which side is
         * being dragged.
         */
        FROM_LEFT, FROM_RIGHT
    }

    private TouchState touchState = new TouchState();

    /**
     * 지정한 절대위치의 객체를 반환한다.
     */
    private View findItemAt(float x, float y) {
        // One Rect is reused for all children. getHitRect gives each child's bounds in this list's
        // coordinates, the same space as MotionEvent getX/getY, and the first child containing the
        // point wins; a point in no child, such as below the last row, gives null.
        Rect rect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            rect.setEmpty();
            View v = getChildAt(i);
            v.getHitRect(rect);

            if (rect.contains((int) x, (int) y)) {
                return v;
            }
        }

        return null;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////////////////////////////////////

    public SwipeableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * Swipe 를 멈춘다.
     */
    public void lockSwipe() {
        leftSwipeLocked = true;
        rightSwipeLocked = true;
    }

    /**
     * Swipe 를 허용한다.
     */
    public void unlockSwipe() {
        leftSwipeLocked = false;
        rightSwipeLocked = false;
    }

    public void lockLeftSwipe() {
        leftSwipeLocked = true;
    }

    public void lockRightSwipe() {
        rightSwipeLocked = true;
    }

    /**
     * Holds the previous scroll state so the listener hears only transitions; for example,
     * TOUCH_SCROLL to FLING fires nothing.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // nothing...
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A change from IDLE to any moving state fires onScrollStarted, and a change from any
        // moving state to IDLE fires onScrollIdle.
        if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                listener.onScrollStarted();
            }
        } else {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                listener.onScrollIdle();
            }
        }

        // Edges are checked only on arrival at IDLE. Top is tested first, so a list that fits on
        // screen reports top and never bottom. Bottom means last visible + 1 equals the count; for
        // example, positions 40..49 visible with 50 items.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.scrollState != SCROLL_STATE_IDLE) {
            if (view.getFirstVisiblePosition() == 0) {
                listener.onListTopReached();
            } else if (view.getLastVisiblePosition() + 1 == view.getCount()) {
                listener.onListBottomReached();
            }
        }

        // Stored only after the checks above, because both comparisons need the old value.
        this.scrollState = scrollState;
    }

    /*
     * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
     *
     * Swipe 에 대한 상태 관리를 위한 부분임.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean isItemSwipe = false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts from a clean state, even if the previous one never
                // delivered an UP.
                touchState.reset();

                View v = findItemAt(motionEvent.getX(), motionEvent.getY());
                // A press outside a SwipeableItemView leaves the status NONE, so the whole gesture
                // goes straight to ListView.
                if (v != null && v instanceof SwipeableItemView) {
                    touchState.status = SwipeState.DOWNED;
                    touchState.downX = (int) motionEvent.getX();
                    touchState.downY = (int) motionEvent.getY();
                    touchState.item = (SwipeableItemView) v;
                    touchState.leftEnabled = listener.canSwipeLeft(touchState.item.getViewId());
                    touchState.rightEnabled = listener.canSwipeRight(touchState.item.getViewId());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A swipe can only begin within 200 ms of the down event. A slower drag stays
                // DOWNED and is handled as an ordinary list touch.
                if (touchState.status == SwipeState.DOWNED && motionEvent.getEventTime() - motionEvent.getDownTime() <= maxSwipeDuration) {
                    float absX = Math.abs(motionEvent.getX() - touchState.downX);
                    float absY = Math.abs(motionEvent.getY() - touchState.downY);

                    // Example: 60 px right and 10 px down qualifies, but 60 px right and 30 px
                    // down does not, because the vertical limit is exclusive. Once the status
                    // leaves DOWNED this block no longer runs, so later drift does not end the
                    // swipe.
                    if (absX >= minSwipeDistance && absY < maxVerticalDrift) {
                        if (motionEvent.getX() - touchState.downX > 0) {
                            // This break leaves the whole switch, so a locked or disallowed
                            // direction keeps the status DOWNED and the move goes to ListView.
                            if (leftSwipeLocked || !touchState.leftEnabled) {
                                break;
                            }

                            touchState.status = SwipeState.FROM_LEFT;
                        } else {
                            if (rightSwipeLocked || !touchState.rightEnabled) {
                                break;
                            }

                            touchState.status = SwipeState.FROM_RIGHT;
                        }

                        // Set only on the move that starts the swipe. It triggers the one-time
                        // cancel sent to ListView below.
                        isItemSwipe = true;
                    }
                }

                // Runs on every move once swiping, including the move that started it. The offset
                // is clamped to the swipe side: for FROM_LEFT with downX 100 and x 80 the offset
                // is -20, applied as 0, so the row cannot be dragged past its rest position.
                if (touchState.item != null && (touchState.status == SwipeState.FROM_LEFT || touchState.status == SwipeState.FROM_RIGHT)) {
                    final int offset = (int) motionEvent.getX() - touchState.downX;

                    if (touchState.status == SwipeState.FROM_LEFT) {
                        touchState.item.applySwipe(touchState.status, offset > 0 ? offset : 0);
                    } else {
                        touchState.item.applySwipe(touchState.status, offset < 0 ? offset : 0);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only an active swipe is animated. A plain press, or a gesture with no item, just
                // resets.
                if (touchState.item != null && touchState.status != SwipeState.NONE && touchState.status != SwipeState.DOWNED) {
                    // 사라지는 애니매이션 적용
                    // 1. 선택된 상태가 아니면, 사라지지 않는다.
                    // 2. 선택된 상태이면 지워진다.

                    final boolean arrowFlipped = touchState.item.isArrowFlipped();

                    final SwipeState swipeState = touchState.status;
                    final SwipeableItemView item = touchState.item;

                    // Marks the row as transient while the animation moves it, so the list keeps
                    // that view in place. onAnimationEnd clears the mark.
                    item.setViewHasTransientState(true);

                    // Taken from the release position without clamping, so the animation starts
                    // where the finger was lifted.
                    final int offset = (int) motionEvent.getX() - touchState.downX;
                    touchState.reset();

                    ValueAnimator animator;

                    // With the delete arrow shown, the row slides fully off screen, for example
                    // from 120 to getWidth() for FROM_LEFT or to -getWidth() for FROM_RIGHT.
                    // Otherwise it springs back to 0.
                    if (item.isDeleteArrowShown()) {
                        animator = ValueAnimator.ofInt(offset, swipeState == SwipeState.FROM_LEFT ? getWidth() : -getWidth());
                    } else {
                        animator = ValueAnimator.ofInt(offset, 0);
                    }

                    animator.addUpdateListener(animation -> applyAnimatedOffset(item, swipeState, animation));

                    animator.addListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isCanceled) {
                            // Runs for a canceled animation as well, and returns the row to rest
                            // before the listener is notified.
                            item.applySwipe(SwipeState.NONE, 0);

                            // The swipe callback depends on isArrowFlipped, read at release, not
                            // on isDeleteArrowShown, which chose the animation target.
                            if (arrowFlipped) {
                                if (swipeState == SwipeState.FROM_LEFT) {
                                    listener.onItemSwipedLeft(item.getViewId());
                                } else {
                                    listener.onItemSwipedRight(item.getViewId());
                                }
                            }

                            item.setViewHasTransientState(false);
                        }
                    });

                    animator.start();

                } else {
                    touchState.reset();
                }
                break;
        }

        // With no active gesture the event goes to ListView unchanged. After a release touchState
        // has already been reset, so the UP or CANCEL also reaches ListView here.
        if (touchState.status == SwipeState.NONE) {
            return super.onTouchEvent(motionEvent);
        } else if (isItemSwipe) {
            // 스와이프 중이라면, 리스트 스크롤이나 클릭은 비허용이 되도록 해야 한다.
            // 이 이벤트를 허용해야, 마지막까지 이벤트가 같이 붙어 다닐 수 있으므로 확장.
            getParent().requestDisallowInterceptTouchEvent(true);

            // 리스트뷰와 똑같이 처리하되, 이벤트를 취소 상태로 던지고 순수하게 스크롤 관련작업만 하도록.
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
            // ListView gets a copy turned into ACTION_CANCEL, so it drops its pending click,
            // long-press and scroll tracking. The copy comes from obtain's pool and is recycled
            // after use.
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);

            boolean handled = super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return handled;
        } else if (touchState.status == SwipeState.DOWNED) {
            // While the press is only DOWNED, ListView still sees the event so normal scrolling
            // and clicks work, but true is returned whatever ListView answers so the gesture keeps
            // arriving.
            super.onTouchEvent(motionEvent);
        }

        // During an ongoing swipe, later moves skip ListView entirely and are consumed here.
        return true;
    }

    /**
     * Called on every animation frame. The animator was built with ofInt, so the animated value is
     * an Integer.
     */
    private static void applyAnimatedOffset(final SwipeableItemView item, final SwipeState swipeState, final ValueAnimator animation) {
        final Integer offset = (Integer) animation.getAnimatedValue();
        item.applySwipe(swipeState, offset);
    }
}
