/*
 * Shows a mail body in a WebView under a header that scrolls away, and drives that scroll by hand.
 * As MailReadTouchBlockView's listener, blockedTouchEvent sends gestures that start on the header
 * to the header and the rest to onTouchEvent, which shifts them into WebView coordinates. onScroll
 * turns drags into a virtual offset (lastScrollX, lastScrollY, zero or negative) that
 * setContentScroll splits among header position, container top padding and the WebView's own
 * scroll. isScroll, set only by onScroll and cleared by the other gesture callbacks, makes
 * onTouchEvent cancel native scrolling and stops onScrollChanged from resyncing.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.nhn.pwe.android.mail.core.activity.MailMainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MailReadWebView extends WebView implements
     MailReadTouchBlockView.TouchEventListener {
    private static final int SCROLL_DEGRESS_SLOP = 30;

    /**
     * Last offset stored by setContentScroll; 0 is the top with the header fully shown, and values
     * grow more negative as the content moves up.
     */
    int lastScrollY = 0;
    int lastScrollX = 0;

    private FrameLayout containerView;
    private View header;
    private View errorView;

    private float downX;
    private float downY;

    boolean isScroll = false;
    boolean isTitleTouch = false;

    public MailReadWebView(Context context) {
        this(context, null);
    }

    public MailReadWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailReadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View headerView) {
        this.header = headerView;
    }

    public void setContainerView(FrameLayout frameLayout) {
        this.containerView = frameLayout;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean blockedTouchEvent(MotionEvent ev) {
        // A gesture goes to the header only if its DOWN lands above the header's current bottom
        // edge; getY() is zero or negative as the header scrolls away. Example: Y -50 and height
        // 200 put the edge at 150, so a DOWN at y=100 is shifted to y=150 in header coordinates.
        if (!isTitleTouch) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < header.getY() +
                    header.getMeasuredHeight()) {
                isTitleTouch = true;
                ev.offsetLocation(0, -header.getY());
                return header.dispatchTouchEvent(ev);

            } else {
                return onTouchEvent(ev);
            }

        } else {
            // Once the header owns a gesture it receives every event until UP or CANCEL, even
            // after the finger leaves it.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent
                    .ACTION_UP) {
                isTitleTouch = false;
            }

            ev.offsetLocation(0, -header.getY());
            return header.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!hasFocus()) {
                    this.requestFocus();
                }
                if (!this.isActivated()) {
                    setActivated(true);
                }
                break;
        }

        // Subtracts the visible part of the header to get WebView coordinates; with height 200 and
        // Y -50, y=300 becomes 150.
        event.offsetLocation(0, -(header.getMeasuredHeight() + header.getY()));

        // On API 15 and below a new DOWN halts a running fling by calling abortAnimation through
        // reflection.
        if (event.getAction() == MotionEvent.ACTION_DOWN && Build.VERSION.SDK_INT <= Build
                .VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            invokeAbortAnimation();
        }

        if (getVisibility() == View.GONE) {
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.dispatchTouchEvent(event);
            }
            return true;
        }

        // During a one-finger drag setContentScroll does the scrolling, so the WebView gets CANCEL
        // instead of its own move; events with two or more pointers pass through unchanged.
        if (isScroll && event.getPointerCount() < 2) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.onTouchEvent(event);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Turns the real scroll back into the virtual offset, counting the header's Y; a fully
        // hidden header of height 200 with t=300 gives -500.
        int scrollX = -l;
        int scrollY = -t + (int) header.getY();
        if (-scrollX >= computeHorizontalScrollRange() - getMeasuredWidth()) {
            scrollX = -(computeHorizontalScrollRange() - getMeasuredWidth());
        }

        if (scrollY <= -(computeVerticalScrollRange() - getMeasuredHeight() +
                header.getMeasuredHeight())) {
            scrollY = -(computeVerticalScrollRange() - getMeasuredHeight() + header
                    .getMeasuredHeight());
        }

        // Skipped during a drag, where setContentScroll's own scrollTo calls back here; otherwise,
        // as after a fling, keeps header and padding in step.
        if (!isScroll) {
            setContentScroll(scrollX, scrollY, false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    // Scroll 등 관련 메소드
    @Override
    public boolean onDown(MotionEvent e) {
        isScroll = false;
        downX = e.getX();
        downY = e.getY();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        isScroll = false;

        // A nearly vertical fling drops its horizontal velocity, a nearly horizontal one drops its
        // vertical velocity, and a diagonal one keeps both; signs are flipped before flingScroll.
        double angle = Math.abs(Math.atan2(velocityX, velocityY) * 180 / Math.PI);
        if (angle < SCROLL_DEGRESS_SLOP || 180 - angle < SCROLL_DEGRESS_SLOP) {
            velocityX = 0;
        } else if (Math.abs(90 - angle) < SCROLL_DEGRESS_SLOP) {
            velocityY = 0;
        }

        flingScroll((int) -velocityX, (int) -velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isScroll = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        isScroll = false;
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isScroll = false;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        isScroll = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isScroll = true;
        if (getVisibility() == View.GONE) {
            return true;
        }

        int x = lastScrollX;
        int y = lastScrollY;

        // atan2 gets distanceX first, so near 0 or 180 degrees means mostly vertical and near 90
        // mostly horizontal. Example: distanceX 10 and distanceY 100 give about 5.7 degrees, so
        // only y moves.
        double angle = Math.abs(Math.atan2(distanceX, distanceY) * 180 / Math.PI);

        if (angle < SCROLL_DEGRESS_SLOP || 180 - angle < SCROLL_DEGRESS_SLOP) {
            y = Math.min(0, (int) (y - distanceY));
        } else if (Math.abs(90 - angle) < SCROLL_DEGRESS_SLOP) {
            x = Math.min(0, (int) (x - distanceX));
        } else {
            x = Math.min(0, (int) (x - distanceX));
            y = Math.min(0, (int) (y - distanceY));
        }
        // Floors the offset at the content's overflow; vertical range 2000, height 800 and header
        // 200 stop y at -1400.
        if (-x >= computeHorizontalScrollRange()
                - getMeasuredWidth()) {
            x = -(computeHorizontalScrollRange() - getMeasuredWidth());
        }
        if (y <= -(computeVerticalScrollRange() - getMeasuredHeight() + header
                .getMeasuredHeight())) {
            y = -(computeVerticalScrollRange()
                    - getMeasuredHeight() + header.getMeasuredHeight());
        }
        setContentScroll(x, y, true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        isScroll = false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        isScroll = false;
        return false;
    }

    public void computeLayout() {
        computeLayout(lastScrollY);
    }

    /**
     * Sets the header's Y, then posts a padding update so it runs after pending work; the padding
     * comes from lastScrollY plus header height, floored at 0. With no header nothing happens.
     */
    public void computeLayout(int scrollY) {
        if (header != null) {
            header.setY(scrollY);
            post(new Runnable() {
                public void run() {
                    containerView.setPadding(0,
                            Math.max(0, lastScrollY + header.getMeasuredHeight()), 0, 0);
                    invalidate();
                }
            });
        }
    }

    private void setContentScroll(int x, int y, boolean isScroll) {
        // Above minus the header height, the header absorbs the offset and the WebView keeps
        // vertical scroll 0; below it, the header is pinned fully hidden and the rest scrolls the
        // WebView. With header 200: y -50 gives header Y -50 and padding 150; y -1400 gives
        // padding 0 and vertical scroll 1200.
        if (y > -header.getMeasuredHeight()) {
            header.setY(Math.min(y, 0));

            containerView.setPadding(0, Math.max(0, header.getMeasuredHeight() + y), 0, 0);

            if (this.isScroll) {
                scrollTo(-x, 0);
            }

        } else {
            header.setY(-header.getMeasuredHeight());
            containerView.setPadding(0, Math.max(0, header.getMeasuredHeight() + y), 0, 0);
            scrollTo(-x, -(header.getMeasuredHeight() + y));
        }
        lastScrollX = x;
        lastScrollY = y;

        invalidate();

    }

    private Method invokeMethd(String name, Class<?>... types) throws NoSuchMethodException {
        Method method = getClass().getSuperclass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    private void invokeAbortAnimation() {
        try {
            invokeMethd("abortAnimation").invoke(this);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The context must be a MailMainActivity or the cast throws; the activity gets this view's
        // id along with the callback.
        return ((MailMainActivity) getContext()).startActionMode(getId(), callback);
    }

    private ScriptMode scriptMode = ScriptMode.MODE_NORMAL;

    public ScriptMode getScriptMode() {
        return scriptMode;
    }

    public void setScriptMode(ScriptMode scriptMode) {
        this.scriptMode = scriptMode;
    }

    enum ScriptMode {
        MODE_NORMAL,        // html 데이터에 script가 없이 로딩했거나, script 생성하지 않는 경우
        MODE_PREPARING,        // script가 있는 데이터로 로딩중이나, script 아직 써지지 않은 상태
        MODE_PREPARED        // script가 써진 상태
    }
}
