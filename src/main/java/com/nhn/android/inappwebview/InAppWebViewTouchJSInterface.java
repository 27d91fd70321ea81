/*
 * Bridge that page JavaScript calls on touch events; only a touch start has an effect: it asks the
 * stored parent view to stop intercepting touches, so the page keeps the gesture.
 */
package com.nhn.android.inappwebview;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.nhn.webkit.WebViewTouchJSInterface;

public class InAppWebViewTouchJSInterface implements WebViewTouchJSInterface {
	public ViewGroup mViewParent = null;

	public InAppWebViewTouchJSInterface(ViewGroup parent) {
		mViewParent = parent;
	}

	/**
	 * js에서 touchStart가 발생했을때 
	 * 부모 뷰가 touch이벤트를 가로채지 않도록 한다.
	 */
	@Override
	@JavascriptInterface
	public void touchStartEvent() {
		if (mViewParent != null)
			mViewParent.requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Cancel, end and move are accepted from the page but do nothing, so nothing here turns
	 * interception back on.
	 */
	@Override
	@JavascriptInterface
	public void touchCancelEvent() {
		
	}

	@Override
	@JavascriptInterface
	public void touchEndEvent() {
		
	}

	@Override
	@JavascriptInterface
	public void touchMoveEvent() {
		
	}

}
