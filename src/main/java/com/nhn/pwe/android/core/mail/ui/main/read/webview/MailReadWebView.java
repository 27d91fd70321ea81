/*
 * WebView that moves a header view and its container's top padding together with the page, driven
 * by touches relayed from MailReadTouchBlockView. Gesture callbacks compute a clamped
 * header/content offset and apply it through moveHeaderAndScroll, which records it in lastScrollX
 * and lastScrollY. handleTouch sends gestures that start on the header to the header view and
 * sends everything else to onTouchEvent. isScrolling marks an active drag, during which
 * onScrollChanged leaves positioning to onScroll and onTouchEvent cancels single-finger events.
 * The header, container and error views must be set before touches or scroll changes arrive,
 * because those paths use them unchecked.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.nhn.pwe.android.core.mail.ui.main.MailMainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MailReadWebView extends WebView implements MailReadTouchBlockView.TouchEventListener {
    /**
     * Degrees. Motion within 30 of vertical is treated as purely vertical, and motion within 30 of
     * horizontal as purely horizontal.
     */
    private static final int ANGLE_THRESHOLD = 30;

    private View headerView;
    private FrameLayout containerView;
    private View errorView;

    /**
     * The last offset passed to moveHeaderAndScroll. onScroll keeps it at or below zero, with more
     * negative values meaning further into the page.
     */
    int lastScrollX = 0;
    int lastScrollY = 0;
    boolean isScrolling = false;

    /**
     * True from an ACTION_DOWN on the header until its ACTION_UP or ACTION_CANCEL; meanwhile every
     * event goes to the header.
     */
    boolean consumingTouch = false;

    public MailReadWebView(Context context) {
        this(context, null);
    }

    public MailReadWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailReadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Calls the superclass's hidden abortAnimation via reflection; failures are ignored.
    private void abortScrollerAnimation() {
        try {
            getSuperMethod("abortAnimation").invoke(this);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
        }
    }

    private Method getSuperMethod(String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        // The lookup uses the runtime class's direct superclass, which is WebView when this class
        // is instantiated itself.
        Class<?> clazz = getClass().getSuperclass();
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);

        return method;
    }

    private void applyHeaderPadding() {
        // For example, with lastScrollY -50 and a 200 px header the padding is 150; with -300 it
        // clamps to 0.
        final int paddingTop = Math.max(0, lastScrollY + headerView.getMeasuredHeight());
        containerView.setPadding(0, paddingTop, 0, 0);
        invalidate();
    }

    /**
     * With a 200 px header and y = -50, the header sits at -50, the padding is 150, and only the
     * horizontal scroll follows, and only during a drag. With y = -300, the header pins at -200,
     * the padding is 0 and the content scrolls to 100 vertically.
     */
    private void moveHeaderAndScroll(int x, int y) {
        if (y > -headerView.getMeasuredHeight()) {
            headerView.setY(Math.min(y, 0));
            int padding = headerView.getMeasuredHeight() + y;
            containerView.setPadding(0, Math.max(0, padding), 0, 0);
            if(isScrolling) {
                scrollTo(-x, 0);
            }
        } else {
            headerView.setY(-headerView.getMeasuredHeight());
            containerView.setPadding(0, Math.max(0, headerView.getMeasuredHeight() + y), 0, 0);
            scrollTo(-x, -(headerView.getMeasuredHeight() + y));
        }
        lastScrollX = x;
        lastScrollY = y;
        invalidate();
    }

    @Override
    public boolean handleTouch(MotionEvent ev) {
        if (!consumingTouch) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The header is hit when the touch is above its current bottom edge. The event is
                // shifted into header coordinates by its y before dispatch.
                if (ev.getY() < headerView.getY() + headerView.getMeasuredHeight()) {
                    consumingTouch = true;
                    ev.offsetLocation(0, -headerView.getY());
                    return headerView.dispatchTouchEvent(ev);
                }
            }
            return onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            // The closing UP or CANCEL still reaches the header below, after the flag is cleared.
            consumingTouch = false;
        }

        ev.offsetLocation(0, -headerView.getY());
        return headerView.dispatchTouchEvent(ev);
    }

    public void setHeaderOffset(final int offset) {
        if (headerView != null) {
            headerView.setY(offset);
            // The padding is applied from lastScrollY, not from offset, on a later pass of the
            // message queue.
            post(() -> applyHeaderPadding());
        }
    }

    public void resetHeader() {
        // Content scrolls to minus the header height. The offsets are then zeroed, and reapplying
        // puts the header at 0 with padding equal to its height.
        scrollTo(0, -headerView.getMeasuredHeight());

        lastScrollX = 0;
        lastScrollY = 0;
        reapplyHeaderOffset();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        isScrolling = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        isScrolling = false;
        flingScroll(0, 0);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        isScrolling = false;
        flingScroll(0, 0);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        isScrolling = false;
        // atan2(vx, vy) gives 0 for vertical motion and 90 for horizontal. For example, vx 100 and
        // vy 1000 give about 5.7 degrees, so vx is dropped; vx 1000 and vy 100 give about 84
        // degrees, so vy is dropped. Between 30 and 60 degrees both are kept.
        double degree = Math.abs(Math.atan2(velocityX, velocityY) * 180 / Math.PI);
        if (degree < ANGLE_THRESHOLD || 180 - degree < ANGLE_THRESHOLD) {
            velocityX = 0;
        } else if (Math.abs(90 - degree) < ANGLE_THRESHOLD) {
            velocityY = 0;
        }
        // Velocities are negated because the content moves opposite to the finger.
        flingScroll((int) -velocityX, (int) -velocityY);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isScrolling = true;
        if (getVisibility() == View.GONE) {
            return true;
        }
        int desiredX = lastScrollX;
        int desiredY = lastScrollY;

        // GestureDetector distances are previous minus current position, so subtracting them moves
        // the offset with the finger. Math.min(0, ...) keeps the offset from going past the top.
        double degree = Math.abs(Math.atan2(distanceX, distanceY) * 180 / Math.PI);
        if (degree < ANGLE_THRESHOLD || 180 - degree < ANGLE_THRESHOLD) {
            desiredX = lastScrollX;
            desiredY = (int) (lastScrollY - distanceY);
            desiredY = Math.min(0, desiredY);
        } else if (Math.abs(90 - degree) < ANGLE_THRESHOLD) {
            desiredX = (int) (lastScrollX - distanceX);
            desiredX = Math.min(0, desiredX);
            desiredY = lastScrollY;
        } else {
            desiredX = (int) (lastScrollX - distanceX);
            desiredX = Math.min(0, desiredX);
            desiredY = (int) (lastScrollY - distanceY);
            desiredY = Math.min(0, desiredY);
        }
        if (-desiredX >= (computeHorizontalScrollRange() - getMeasuredWidth())) {
            desiredX = -(computeHorizontalScrollRange() - getMeasuredWidth());
        }
        // For example, a 3000 px content range, a 1000 px view and a 200 px header give a lowest
        // allowed desiredY of -2200.
        if (desiredY <= -(computeVerticalScrollRange() - getMeasuredHeight() + headerView.getMeasuredHeight())) {
            desiredY = -(computeVerticalScrollRange() - getMeasuredHeight() + headerView.getMeasuredHeight());
        }
        moveHeaderAndScroll(desiredX, desiredY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isScrolling = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

        isScrolling = false;
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        isScrolling = false;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        isScrolling = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int desiredX = -l;
        // Converts the WebView's own scroll, such as from a fling or scrollTo, back into the
        // offset form, keeping the header's current y.
        int desiredY = -t + (int) headerView.getY();
        if (-desiredX >= (computeHorizontalScrollRange() - getMeasuredWidth())) {
            desiredX = -(computeHorizontalScrollRange() - getMeasuredWidth());
        }
        if (desiredY <= -(computeVerticalScrollRange() - getMeasuredHeight() + headerView.getMeasuredHeight())) {
            desiredY = -(computeVerticalScrollRange() - getMeasuredHeight() + headerView.getMeasuredHeight());
        }
        // During a drag onScroll has already positioned everything, so this would only feed the
        // offset back against it.
        if(!isScrolling) {
            moveHeaderAndScroll(desiredX, desiredY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!hasFocus()) {
                    requestFocus();
                }
                if (!isActivated()) {
                    setActivated(true);
                }
                break;
        }
        // The event is shifted so the page's coordinates start below the header's current bottom
        // edge. The shift stays on the event object.
        event.offsetLocation(0, -(headerView.getMeasuredHeight() + headerView.getY()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        // While the page is hidden, touches go to the error view, if it is visible, instead of the
        // WebView.
        if (getVisibility() == View.GONE) {
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.dispatchTouchEvent(event);
            }
            return true;
        }

        // Single-finger events during a drag are cancelled so the WebView does not also scroll or
        // select. Two or more pointers pass through for pinch handling.
        if(isScrolling && event.getPointerCount() < 2) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The context must be a MailMainActivity, or this cast throws.
        MailMainActivity activity = (MailMainActivity) getContext();
        return activity.startDimmedActionMode(getId(), callback);
    }

    public void setContainerView(FrameLayout containerView) {
        this.containerView = containerView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void reapplyHeaderOffset() {
        // Moves the header back to the recorded vertical offset and recomputes the padding
        // afterwards.
        this.setHeaderOffset(lastScrollY);
    }

}
