/*
 * Tracks the WebViews that have been registered and one shared timer status. Timers are resumed or
 * paused through a single view, either the one passed in or the last one registered, and mStatus
 * records the result so repeated calls make no change. mRunCount goes up on register and down on
 * unregister, and is returned as the running count. getInstance gives a process-wide instance,
 * although the public constructor can still create separate ones.
 */
package com.nhn.webkit;

import android.widget.Toast;

import java.util.Vector;

public class WebViewTimers {
	/**
	 * Not kept equal to the list size: unregister decrements it even for a view that was never
	 * added.
	 */
	int mRunCount = 0;
	static WebViewTimers mInstance ;
	Vector<WebView> mWebViews;
	Status mStatus;
	boolean mEnabled;
	WebView mCurrentWebView;

	enum Status {
		NONE,
		RUNNING,
		PAUSED
	};

	static public enum TimerStatus {
		None,
		Controlled
	};
	
	/**
	 *  status value of android's offical onPause() and onResume() handling
	 */
	public static TimerStatus sTimerStatus = TimerStatus.None; 
	
	public static WebViewTimers getInstance() {
		if(mInstance == null) {
			mInstance = new WebViewTimers();
			// A new instance is not enabled; nothing in this class sets mEnabled to true.
			mInstance.mEnabled = false;			
		}
		return mInstance;
	}
	
	public WebViewTimers() {
		mWebViews= new Vector<WebView>();
		mStatus = Status.NONE;
		mEnabled = false;
		mCurrentWebView = null;
	}
	
	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void register(WebView adapter) {
		mRunCount++;
		mWebViews.add(adapter);
	}

	public Vector<WebView> getWebViews()
	{
		return this.mWebViews;
	}


	public int resume(WebView view) {
		
		// A view that is not yet registered is registered first, which also raises mRunCount.
		if(view != null && !mWebViews.contains(view))
		{
			register(view);			
		}
		
		if(mWebViews.size() == 0) {
			return 0;
		}

		if(mStatus == Status.NONE || mStatus == Status.PAUSED) {
			// With no view given, the last one registered is resumed.
			WebView target = view == null ? mWebViews.lastElement() : view;
			mStatus = Status.RUNNING;
			target.resumeTimers();
		}
		
		return mRunCount;
	}

	public int pause(WebView view) {
		if(mWebViews.size() == 0) {
			return 0;
		}
		return mRunCount;
	}

	/**
	 * Returns 1 when the timer status changed and 0 when it was already in the requested state or
	 * no views are registered.
	 */
	public int activate(boolean bActivate) {

		WebView lastWebView;
		int ret = 0;

		if(bActivate) {
			if(mStatus != Status.RUNNING && mWebViews.size()>0) {
				lastWebView = mWebViews.lastElement();
				if(lastWebView != null) {
					lastWebView.resumeTimers();
					mStatus = Status.RUNNING;
					ret++;	
				}
			}
		} else {
			if(mStatus == Status.RUNNING && mWebViews.size()>0) {
				lastWebView = mWebViews.lastElement();
				if(lastWebView != null) {
					lastWebView.pauseTimers();
					mStatus = Status.PAUSED;
					ret++;
				}
			}
		}
		return ret;
	}
	
	public void showToast(WebView webview, boolean bActive) {
		if(bActive) {
			Toast.makeText(webview.getContext(), "WebView is activated!!", Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(webview.getContext(), "WebView is deactivated!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setCurrentWebView(WebView webview)
	{
		mCurrentWebView = webview;
	}
	
	public WebView getCurrentWebView()
	{
		return mCurrentWebView;
	}

	public void unregister(WebView adapter) {
		mWebViews.removeElement(adapter);	

		// When the last view is removed while timers run, they are paused through that removed
		// view.
		if (mStatus == Status.RUNNING && mWebViews.size() == 0) {
			adapter.pauseTimers();
			mStatus = Status.PAUSED;
		}

		mRunCount--;

	}
	
	public void finish() {
		// Only the list is cleared; mStatus and mRunCount are left as they were.
		mWebViews.clear();
	}


}
