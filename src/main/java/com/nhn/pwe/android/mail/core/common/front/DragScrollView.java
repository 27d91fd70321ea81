/*
 * Watches drag-and-drop events as they pass through a ScrollView. It records whether a drag is in
 * progress and reports the start and end, with the drag's local state, to an optional listener.
 * While a drag hovers near the top or bottom edge, it asks the auto-scroller to move that way, and
 * it stops the scroller elsewhere and when the drag ends. Every event is still forwarded to the
 * superclass, so child views receive their drag events as usual.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.ScrollView;

public class DragScrollView extends ScrollView {
	/**
	 * Compared against the event's Y in this view's pixels: in a 500-pixel-tall view, y <= 30
	 * scrolls up and y >= 470 scrolls down.
	 */
	private static final int AUTO_SCROLL_HIT_AREA = 30;

	private boolean dragging = false;
	private AutoScroller autoScroller;
	private OnDragScrollViewListener listener;

	public DragScrollView(Context context) {
		super(context);
		autoScroller = new AutoScroller(this);
	}

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoScroller = new AutoScroller(this);
	}

	public DragScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		autoScroller = new AutoScroller(this);
	}

	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		int action = event.getAction();
		if (action == DragEvent.ACTION_DRAG_STARTED) {
			dragging = true;
			if (listener != null) {
				listener.onDragStart(event.getLocalState());
			}
		} else if (action == DragEvent.ACTION_DRAG_ENDED) {
			dragging = false;
			// The scroller is stopped on drag end, so a drag that finishes inside an edge zone
			// does not leave scrolling running.
			autoScroller.stopToMove();
			if (listener != null) {
				listener.onDragEnd(event.getLocalState(), event.getResult());
			}
		} else if (action == DragEvent.ACTION_DRAG_LOCATION) {
			int y = (int) event.getY();
			int height = getHeight();

			if (y <= AUTO_SCROLL_HIT_AREA) {
				autoScroller.moveToTop();
			} else if (y >= (height - AUTO_SCROLL_HIT_AREA)) {
				autoScroller.moveToBottom();
			} else {
				autoScroller.stopToMove();
			}
		}
		// The event always goes on to the superclass, so children still see it.
		return super.dispatchDragEvent(event);
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setOnDragScrollViewListener(OnDragScrollViewListener listener) {
		this.listener = listener;
	}

	public interface OnDragScrollViewListener {
		public void onDragEnd(Object localState, boolean result);
		public void onDragStart(Object localState);
	}
}
