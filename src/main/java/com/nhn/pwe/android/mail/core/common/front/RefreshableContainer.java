/*
 * A RelativeLayout that turns a mostly vertical downward drag into a pull-to-refresh gesture and
 * shows a programmatic refreshing state. While the user drags, a bar centred at the top grows with
 * the drag distance. If the finger is released with the bar at full width, it switches to a
 * looping pull progress animation and tells the listener. Otherwise the bar shrinks back to zero.
 * Every transition goes through changeMode, and the single refreshMode field decides whether
 * touches are intercepted, what draw paints and which cleanup each stop method performs.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.AnimationDoneListener;
import com.nhn.pwe.android.mail.core.common.utils.NLog;

public class RefreshableContainer extends RelativeLayout {
    /**
     * The drag distance is divided by this, so the bar grows faster than the finger moves: a 110
     * px drag gives a 200 px bar.
     */
    private static final float PULLING_FRICTION = 0.55f;
    /**
     * Both thresholds are compared with raw MotionEvent pixel coordinates, so they are not scaled
     * by screen density.
     */
    private static final int MIN_MOVEMENT_Y_FOR_PULLING = 30;
    private static final int MAX_MOVEMENT_X_FOR_PULLING = 50;

    /**
     * Read from the platform's medium animation time in init. It sets the length of the shrink
     * animation after a pull refresh stops; the cancel animation keeps ValueAnimator's default
     * length.
     */
    private int DEFAULT_ANIMATION_DURATION = 0;

    /**
     * Gates touch interception and the three public start/stop methods, but not touch handling
     * once a pull is under way.
     */
    private boolean enabled = true;

    private int containerWidth = 0;
    private int centerX = 0;
    /**
     * Width in pixels of the bar painted by draw. It is written by drag moves and by the shrink
     * animators, and set to 0 when the pull progress view takes over.
     */
    private int barWidth = 0;

    private int downX = 0;
    /**
     * Y of the finger-down point; every bar width is measured from it, so the first 30 px used to
     * detect the pull already count toward the width.
     */
    private int downY = 0;

    private RefreshMode refreshMode = RefreshMode.MODE_NONE;

    private Paint pullingBarPaint;
    private int pullingBarHeight;

    private ImageView pullProgressView;
    private ImageView progressView;

    /**
     * Never null: setOnRefreshableContainerListener maps null back to EMPTY, so calls on it need
     * no checks.
     */
    private OnRefreshableContainerListener listener = OnRefreshableContainerListener.EMPTY;

    /**
     * NONE accepts new pulls. PULLING follows the finger. PULL_REFRESHING shows the pull progress
     * animation. CANCEL_PULL_REFRESHING lasts while the bar shrinks back. REFRESHING shows the
     * centred progress view.
     */
    public static enum RefreshMode {
        MODE_NONE, MODE_PULLING, MODE_PULL_REFRESHING, MODE_CANCEL_PULL_REFRESHING, MODE_REFRESHING
    }

    public RefreshableContainer(Context context) {
        super(context);
        init(context);
    }

    public RefreshableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshableContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        DEFAULT_ANIMATION_DURATION = this.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // A ViewGroup skips its own draw by default; without this, the bar painted in draw would
        // never appear.
        setWillNotDraw(false);
        pullingBarHeight = context.getResources().getDimensionPixelSize(R.dimen.pullingBarHeight);
        int pullingBarWidth = context.getResources().getDimensionPixelSize(R.dimen.refreshingProgressWidth);
        int pullingBarTextMargin = context.getResources().getDimensionPixelSize(R.dimen.refreshingProgressHeight);

        int pullingBarColor = context.getResources().getColor(R.color.pullingBarColor);

        pullingBarPaint = new Paint();
        pullingBarPaint.setColor(pullingBarColor);

        pullProgressView = new ImageView(context);
        pullProgressView.setBackgroundResource(R.drawable.pull_refreshing_progress_animation);
        // -1 is MATCH_PARENT, so the pull progress animation covers the full-width strip where the
        // bar is drawn.
        addView(pullProgressView, -1, pullingBarHeight);
        pullProgressView.setVisibility(View.GONE);

        progressView = new ImageView(context);
        progressView.setBackgroundResource(R.drawable.refreshing_animation);
        // The centred progress view is sized from two dimension resources and added after the pull
        // view; onLayout later raises both above other children.
        LayoutParams layoutParams = new LayoutParams(pullingBarWidth, pullingBarTextMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(progressView, layoutParams);
        progressView.setVisibility(View.GONE);

    }

    private void initMotionValues() {
        downY = 0;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While a pull is tracked, children cannot stop this container from keeping the drag, so a
        // scrolling child cannot take the gesture back.
        if (refreshMode == RefreshMode.MODE_PULLING) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        // Once pulling, every later event of the gesture is taken here and routed to onTouchEvent.
        if (refreshMode == RefreshMode.MODE_PULLING) {
            return true;
        }
        // During refreshing, pull refreshing or the cancel animation, no new pull can start and
        // children get the events.
        if (refreshMode != RefreshMode.MODE_NONE) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initMotionValues();
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: down at (100, 200) and a move to (120, 235) gives dx 20 < 50 and dy 35
                // >= 30, so a pull starts, provided the listener allows it. An upward move gives a
                // negative dy and never starts one.
                if (listener.canPullRefreshing() && (Math.abs(ev.getX() - downX) < MAX_MOVEMENT_X_FOR_PULLING)
                        && (ev.getY() - downY) >= MIN_MOVEMENT_Y_FOR_PULLING) {
                    changeMode(RefreshMode.MODE_PULLING);
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a pull the event is still consumed, so this container keeps receiving the rest
        // of a gesture that no child claimed.
        if (refreshMode != RefreshMode.MODE_PULLING) {
            super.onTouchEvent(event);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // This local hides the field, so the release only decides the mode and leaves the
                // drawn width for the following transition to reset.
                int barWidth = getBarWidth((int) event.getY());
                // The width only equals containerWidth after being clamped, so the drag must reach
                // the full width. On a 1080 px wide container that is roughly 594 px below the
                // down point.
                if (barWidth == containerWidth) {
                    changeMode(RefreshMode.MODE_PULL_REFRESHING);
                } else {
                    changeMode(RefreshMode.MODE_CANCEL_PULL_REFRESHING);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                barWidth = getBarWidth((int) event.getY());
                // Only the top strip holding the bar is redrawn.
                invalidate(0, 0, getWidth(), pullingBarHeight);
                break;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width is r - l. getBarWidth clamps to it, and the release check compares against
        // it.
        containerWidth = r - l;
        centerX = containerWidth / 2;
        // Children added after init would otherwise sit above the two progress views; moving them
        // to the end of the child list draws them on top.
        bringChildToFront(pullProgressView);
        bringChildToFront(progressView);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The bar is centred: with centerX 540 and barWidth 300 it spans 390 to 690, painted after
        // the children so it lies over them.
        int barLeft = centerX - barWidth / 2;
        canvas.drawRect(barLeft, 0, barLeft + barWidth, pullingBarHeight, pullingBarPaint);
    }

    private void changeMode(RefreshMode newMode) {
        // Repeated requests for the current mode are ignored, so calling startRefreshing twice
        // does not restart the animation.
        if (refreshMode == newMode) {
            return;
        }

        NLog.d("SMP", "changeMode : " + newMode);

        switch (newMode) {
            // Each stop method returns early unless its own mode is active, so calling both only
            // undoes whichever state is current.
            case MODE_NONE: {
                stopPullRefreshingInternal();
                stopRefreshingInternal();
                break;
            }
            case MODE_PULLING: {
                startPullingInternal();
                break;
            }
            case MODE_PULL_REFRESHING: {
                startPullRefreshingInternal();
                break;
            }
            case MODE_CANCEL_PULL_REFRESHING: {
                cancelPullingRefreshingInternal();
                break;
            }
            case MODE_REFRESHING: {
                startRefreshingInternal();
                break;
            }
        }
    }

    private void startPullingInternal() {
        refreshMode = RefreshMode.MODE_PULLING;
    }

    /**
     * barWidth 값을 0으로 설정하고 pullingProgressAnimation을 시작한다.
     */
    private void startPullRefreshingInternal() {
        if (refreshMode == RefreshMode.MODE_PULL_REFRESHING) {
            return;
        }

        // Captured before refreshMode is overwritten. Only a pull released by the user calls
        // onPullRefreshing; the public startPullRefreshing does not.
        boolean pulling = refreshMode == RefreshMode.MODE_PULLING;
        if (refreshMode == RefreshMode.MODE_REFRESHING) {
            // 'refreshing' state 일 경우, stopRefreshing을
            // 해주지 않으면, refreshing view가 남게 된다.
            stopRefreshingInternal();
        }
        refreshMode = RefreshMode.MODE_PULL_REFRESHING;
        // The drawn bar is cleared because the pull progress view now fills the same strip.
        barWidth = 0;
        invalidate(0, 0, getWidth(), pullingBarHeight);
        pullProgressView.setVisibility(RelativeLayout.VISIBLE);
        AnimationDrawable pullingProgressAnimation = (AnimationDrawable) pullProgressView.getBackground();
        pullingProgressAnimation.start();
        if (pulling) {
            listener.onPullRefreshing();
        }
    }

    private void stopPullRefreshingInternal() {
        if (refreshMode != RefreshMode.MODE_PULL_REFRESHING) {
            return;
        }
        refreshMode = RefreshMode.MODE_NONE;

        AnimationDrawable pullingProgressAnimation = (AnimationDrawable) pullProgressView.getBackground();
        if (pullingProgressAnimation.isRunning()) {
            pullingProgressAnimation.stop();
        }
        pullProgressView.setVisibility(RelativeLayout.GONE);

        // The bar shrinks from the full view width to 0 over DEFAULT_ANIMATION_DURATION, even
        // though it was set to 0 when pull refreshing started. The mode is already NONE, so new
        // pulls may start during the animation.
        ValueAnimator hideAnimator = ValueAnimator.ofInt(getWidth(), 0);
        hideAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                barWidth = (Integer) animation.getAnimatedValue();
                invalidate(0, 0, getWidth(), pullingBarHeight);
            }
        });
        hideAnimator.start();
    }

    private void cancelPullingRefreshingInternal() {
        if (refreshMode != RefreshMode.MODE_PULLING) {
            return;
        }
        refreshMode = RefreshMode.MODE_CANCEL_PULL_REFRESHING;
        // Shrinks from wherever the finger left the bar; the mode stays CANCEL_PULL_REFRESHING
        // until the end listener below runs.
        ValueAnimator canceAnimator = ValueAnimator.ofInt(barWidth, 0);
        canceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                barWidth = (Integer) animation.getAnimatedValue();
                invalidate(0, 0, getWidth(), pullingBarHeight);
            }
        });
        canceAnimator.addListener(new AnimationDoneListener() {
            @Override
            protected void onAnimationDone(Animator animation, boolean canceled) {
                // Mode returns to NONE whether or not the animation was cancelled, unless another
                // mode has taken over meanwhile. Until then, new pulls are not intercepted.
                if (refreshMode == RefreshMode.MODE_CANCEL_PULL_REFRESHING) {
                    refreshMode = RefreshMode.MODE_NONE;
                }
            }
        });
        canceAnimator.start();
    }

    private void startRefreshingInternal() {
        if (refreshMode == RefreshMode.MODE_REFRESHING) {
            return;
        }
        // Cancelling a pull only starts its shrink animation. Because the mode is then set to
        // REFRESHING right away, the animation's end listener sees another mode and leaves
        // REFRESHING alone.
        if (refreshMode == RefreshMode.MODE_PULLING) {
            cancelPullingRefreshingInternal();
        } else if (refreshMode == RefreshMode.MODE_PULL_REFRESHING) {
            stopPullRefreshingInternal();
        }
        refreshMode = RefreshMode.MODE_REFRESHING;
        progressView.setVisibility(RelativeLayout.VISIBLE);
        AnimationDrawable refreshingAnimation = (AnimationDrawable) progressView.getBackground();
        refreshingAnimation.start();
    }

    private void stopRefreshingInternal() {
        if (refreshMode != RefreshMode.MODE_REFRESHING) {
            return;
        }
        refreshMode = RefreshMode.MODE_NONE;
        AnimationDrawable refreshingAnimation = (AnimationDrawable) progressView.getBackground();
        if (refreshingAnimation.isRunning()) {
            refreshingAnimation.stop();
        }
        progressView.setVisibility(RelativeLayout.GONE);
    }

    private int getBarWidth(int newYPos) {
        // Example: downY 200 and finger at 310 gives 110 / 0.55 = 200. A finger above the down
        // point gives 0, and anything past the container width is clamped to it.
        int barWidth = (int) ((newYPos - downY) / PULLING_FRICTION);
        if (barWidth < 0) {
            barWidth = 0;
        } else if (barWidth > containerWidth) {
            barWidth = containerWidth;
        }
        return barWidth;
    }

    /**
     * @return sum of the durations of all frames
     */
    private int getTotalAnimationDuration(AnimationDrawable animationDrawable) {
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        int totalDuration = 0;
        // A drawable with no frames gives 0.
        for (int i = 0; i < numberOfFrames; i++) {
            totalDuration += animationDrawable.getDuration(i);
        }
        return totalDuration;
    }

    public void startPullRefreshing() {
        // All three public entry points do nothing while pulling is disabled, stopRefreshing
        // included.
        if (!enabled) {
            return;
        }
        changeMode(RefreshMode.MODE_PULL_REFRESHING);
    }

    public void startRefreshing() {
        if (!enabled) {
            return;
        }
        changeMode(RefreshMode.MODE_REFRESHING);
    }

    public void stopRefreshing() {
        if (!enabled) {
            return;
        }
        changeMode(RefreshMode.MODE_NONE);
    }

    public boolean isRefreshing() {
        // True for every mode but NONE, so a drag in progress or a shrinking cancelled bar also
        // counts as refreshing.
        return refreshMode != RefreshMode.MODE_NONE;
    }

    public void setPullingEnabled(boolean enable) {
        this.enabled = enable;
    }

    public static interface OnRefreshableContainerListener {
        /**
         * The empty listener refuses every pull, so no pull gesture starts until a real listener
         * is set.
         */
        public static final OnRefreshableContainerListener EMPTY = new OnRefreshableContainerListener() {
            @Override
            public boolean canPullRefreshing() {
                return false;
            }

            @Override
            public void onPullRefreshing() {
            }
        };

        /**
         * 현재 pull refreshing을 시작할 수 있으면 true를, 그렇지 않으면 false를 반환한다.
         * 
         * @return true if can start pull refreshing, false otherwise
         */
        boolean canPullRefreshing();

        void onPullRefreshing();
    }

    public void setOnRefreshableContainerListener(OnRefreshableContainerListener listener) {
        if (listener == null) {
            this.listener = OnRefreshableContainerListener.EMPTY;
        } else {
            this.listener = listener;
        }
    }
}
