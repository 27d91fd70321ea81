/*
 * Shows a small non-focusable popup bubble beside an anchor view and keeps it there while the
 * anchor scrolls or relayouts. show() waits until the anchor is attached and shown, measures the
 * bubble, registers attach, scroll and global-layout listeners, then places it with
 * computePosition. Scroll and layout callbacks run reposition(), which moves the popup or
 * dismisses it once the anchor leaves the screen, and restarts a 3-second auto-dismiss timer.
 * Teardown reaches detachListeners(), directly or through the popup's dismiss listener, which
 * unregisters everything and clears popupWindow so show() can run again.
 */
package com.navercorp.nid.login.passkey.ui.widget

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import com.navercorp.nid.login.R
import kotlin.math.roundToInt

/**
 * Both modes try to put the bubble over the anchor first; above changes only the horizontal
 * alignment and the overlap.
 */
class PasskeyFocusBubble(
    private val anchor: View,
    private val above: Boolean = false,
) {
    /**
     * Set in show() and cleared in detachListeners(); while it is non-null, show() returns early.
     */
    private var popupWindow: PopupWindow? = null

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit
        override fun onViewDetachedFromWindow(v: View) {
            dismiss()
        }
    }

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { reposition() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { reposition() }
    /**
     * Posted on the popup's content view, so removing it there cancels the pending auto-dismiss.
     */
    private val autoDismissTask = Runnable { dismissIfShowing() }

    fun show() {
        // If the anchor is not ready, retry through anchor.post; the retry re-checks and posts
        // again if it is still not ready.
        if (!anchor.isAttachedToWindow || anchor.windowToken == null || !anchor.isShown) {
            anchor.post { showDeferred() }
            return
        }
        // One popup per instance: calling show() again while one exists does nothing, not even
        // restarting the timer.
        if (popupWindow != null) return

        val popupContent = LayoutInflater.from(anchor.context)
            .inflate(R.layout.passkey_focus_bubble, null, false)

        // Measured up front, bounded by the visible frame, because computePosition needs the
        // bubble's size before it is shown.
        val displayRect = Rect()
        anchor.getWindowVisibleDisplayFrame(displayRect)
        popupContent.measure(
            View.MeasureSpec.makeMeasureSpec(displayRect.width(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(displayRect.height(), View.MeasureSpec.AT_MOST),
        )
        val contentWidth = popupContent.measuredWidth
        val contentHeight = popupContent.measuredHeight

        // The dismiss listener is what runs detachListeners() when the popup closes.
        popupWindow = PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setClippingEnabled(true)
            setOnDismissListener { onDismissed() }
        }
        // Registered after popupWindow is set, since reposition() returns early without it.
        anchor.addOnAttachStateChangeListener(attachStateListener)
        anchor.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        anchor.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        val (offsetX, offsetY) = computePosition(anchor, contentWidth, contentHeight)
        // reposition() restarts this timer, so steady scrolling or layout keeps the bubble
        // visible.
        popupWindow?.showAsDropDown(anchor, offsetX, offsetY)
        popupWindow?.contentView?.apply {
            removeCallbacks(autoDismissTask)
            postDelayed(autoDismissTask, 3_000L)
        }
    }

    fun dismiss() {
        popupWindow?.contentView?.removeCallbacks(autoDismissTask)
        // PopupWindow.dismiss() returns Unit, so the elvis branch runs only when there is no
        // popup; otherwise cleanup happens in the dismiss listener.
        popupWindow?.dismiss() ?: detachListeners()
    }

    private fun showDeferred() {
        show()
    }

    private fun onDismissed() {
        detachListeners()
    }

    private fun dismissIfShowing() {
        if (popupWindow?.isShowing == true) {
            dismiss()
        }
    }

    private fun reposition() {
        val popup = popupWindow ?: return
        if (!anchor.isAttachedToWindow || anchor.windowToken == null || !anchor.isShown) {
            dismiss()
            return
        }
        val anchorScreenLocation = IntArray(2) { 0 }
        anchor.getLocationOnScreen(anchorScreenLocation)
        val screenHeight = anchor.context.resources.displayMetrics.heightPixels
        val displayRect = Rect()
        anchor.getWindowVisibleDisplayFrame(displayRect)
        // Dismiss when the anchor's top is above the screen, beyond the screen height, or below
        // the visible frame's bottom.
        if (
            anchorScreenLocation[1] < 0 ||
            anchorScreenLocation[1] > screenHeight ||
            displayRect.bottom < anchorScreenLocation[1]
        ) {
            dismiss()
            return
        }
        val contentView = popupWindow?.contentView ?: return
        // Reuses the size from show(); a zero width means the view is measured unconstrained
        // first.
        val contentWidth = contentView.measuredWidth.takeIf { it > 0 }
            ?: contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            ).let { contentView.measuredWidth }
        // Read after the width step, so it reflects that fresh measurement when one happened.
        val contentHeight = contentView.measuredHeight.takeIf { it > 0 } ?: contentView.measuredHeight
        val (offsetX, offsetY) = computePosition(anchor, contentWidth, contentHeight)
        // Passing -1 keeps the popup's current width and height, so only its position changes.
        popup.update(anchor, offsetX, offsetY, -1, -1)
        popupWindow?.contentView?.apply {
            removeCallbacks(autoDismissTask)
            postDelayed(autoDismissTask, 3_000L)
        }
    }

    private fun detachListeners() {
        popupWindow?.contentView?.removeCallbacks(autoDismissTask)
        // Exceptions from unregistering are swallowed, and a dead ViewTreeObserver is skipped
        // because removal from it throws.
        runCatching {
            anchor.removeOnAttachStateChangeListener(attachStateListener)
            val observer = anchor.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnScrollChangedListener(scrollListener)
                observer.removeOnGlobalLayoutListener(layoutListener)
            }
        }
        popupWindow = null
    }

    // Offsets for showAsDropDown: kept inside the visible frame horizontally,
    // placed above the anchor when there is room, otherwise below it.
    private fun computePosition(
        anchor: View,
        width: Int,
        height: Int,
    ): Pair<Int, Int> {
        // showAsDropDown offsets count from the anchor's bottom-left corner, so x and y are deltas
        // from there while the bounds checks use screen coordinates.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorRect = Rect(location[0], location[1], location[0] + anchor.width, location[1] + anchor.height)

        val windowRect = Rect()
        anchor.getWindowVisibleDisplayFrame(windowRect)

        return if (above) {
            // Starts 14dp in from the anchor's left edge and shifts back inside the frame. At
            // density 2, x=28; with anchor left 10, width 300 and frame 0..320, endX is 338, so x
            // becomes 10.
            var x = (14 * anchor.context.resources.displayMetrics.density).roundToInt()
            val startX = anchorRect.left + x
            val endX = startX + width
            when {
                startX < windowRect.left -> x += (windowRect.left - startX)
                endX > windowRect.right -> x -= (endX - windowRect.right)
            }
            // startY is the bubble's top if placed above. When that clears the frame top, y puts
            // the bubble's bottom 12dp over the anchor; otherwise it hangs below, overlapping the
            // anchor's bottom by 12dp.
            var y = (-12 * anchor.context.resources.displayMetrics.density).roundToInt()
            val startY = anchorRect.top - height - y
            if (startY >= windowRect.top) {
                y = -(anchor.height + height + y)
            }
            x to y
        } else {
            // Centres the bubble: with an anchor width of 100 and a bubble of 200, x is -50. With
            // the anchor's left at 20 it would start at -30, so x becomes -20.
            var x = (anchor.width - width) / 2
            val startX = anchorRect.centerX() - width / 2
            val endX = startX + width
            when {
                startX < windowRect.left -> x += (windowRect.left - startX)
                endX > windowRect.right -> x -= (endX - windowRect.right)
            }
            // Uses the same rule with a 2dp overlap. At density 2, with anchor top 500, height 48,
            // bubble 80 and frame top 0, startY is 424, so y becomes -124.
            var y = (-2 * anchor.context.resources.displayMetrics.density).roundToInt()
            val startY = anchorRect.top - height - y
            if (startY >= windowRect.top) {
                y = -(anchor.height + height + y)
            }
            x to y
        }
    }
}
