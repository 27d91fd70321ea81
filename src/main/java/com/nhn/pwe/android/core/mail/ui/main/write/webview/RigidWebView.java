/*
 * Limits how often size changes reach the base WebView. A change that arrives less than 200 ms
 * after the last applied one is held back, and a debouncer later reapplies the most recently
 * recorded size. The width and height fields always hold the latest reported size.
 * lastSizeChangeTime stamps the last applied change, and ignoreNextResize lets one follow-up event
 * after a forced resize be dropped.
 */
package com.nhn.pwe.android.core.mail.ui.main.write.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RigidWebView extends WebView {

	private static final int RESIZE_INTERVAL_MS = 200;
	private static final int DEBOUNCE_DELAY_MS = 300;

	private final Debouncer debouncer;
	private final MonotonicClock clock = MonotonicClock.INSTANCE;

	private long lastSizeChangeTime;
	private boolean ignoreNextResize;
	private int width;
	private int height;

	public RigidWebView(Context context) {
		super(context);
		debouncer = new Debouncer(getClass().getName(), this::onDebouncedResize, new Handler(Looper.getMainLooper()), RESIZE_INTERVAL_MS, DEBOUNCE_DELAY_MS);
		// -1 marks that no size change has been applied yet.
		lastSizeChangeTime = -1;
	}

	public RigidWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		debouncer = new Debouncer(getClass().getName(), this::onDebouncedResize, new Handler(Looper.getMainLooper()), RESIZE_INTERVAL_MS, DEBOUNCE_DELAY_MS);
		lastSizeChangeTime = -1;
	}

	public RigidWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		debouncer = new Debouncer(getClass().getName(), this::onDebouncedResize, new Handler(Looper.getMainLooper()), RESIZE_INTERVAL_MS, DEBOUNCE_DELAY_MS);
		lastSizeChangeTime = -1;
	}

	/**
	 * Hands the stored latest width and height to the base class, not the caller's values. It then
	 * stamps the time so the next interval check measures from here.
	 */
	private void applySizeChange(int oldW, int oldH) {
		super.onSizeChanged(width, height, oldW, oldH);
		lastSizeChangeTime = clock.now();
	}

	/**
	 * Sets the flag first, so a size event arriving within the interval after this forced apply is
	 * dropped rather than debounced again.
	 */
	private void forceResize() {
		ignoreNextResize = true;
		applySizeChange(getWidth(), getHeight());
	}

	// Size changes arriving too soon after the last applied one are deferred to the debouncer.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;

		// Example: if a change was applied at t=1000, a call at t=1150 gives 150 < 200 and is
		// deferred. A call at t=1250 is applied directly.
		boolean callTooFrequent = clock.now() - lastSizeChangeTime < RESIZE_INTERVAL_MS;
		if (ignoreNextResize) {
			ignoreNextResize = false;
			if (callTooFrequent) {
				return;
			}
		}
		if (callTooFrequent) {
			// The size was already stored above, so the later debounced resize applies whichever
			// size arrived last.
			debouncer.trigger();
		}
		else {
			applySizeChange(oldw, oldh);
		}
	}

	private void onDebouncedResize() {
		forceResize();
	}

}
