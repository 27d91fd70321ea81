/*
 * Lays a full-size black FrameLayout over the given ViewGroup while the web view shows custom
 * video content, and removes it again on hide. The overlay field is the only state, so isShowing
 * and onHideCustomView both rely on it. The view handed to onShowCustomView only supplies a
 * Context and is never added itself.
 */
package com.nhn.android.inappwebview.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebChromeClient;

/**
 * 커스텀 비디오 뷰 표시 시 화면을 덮는 검은 오버레이를 제공
 */
public class DefaultWebVideoView implements OnVideoCustomViewListener {

	ViewGroup mViewGroup = null;
	/**
	 * Non-null exactly while an overlay added by onShowCustomView is still attached to mViewGroup.
	 */
	FrameLayout overlayView = null;
	int mVideoPosterId = 0;

	public DefaultWebVideoView(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		overlayView = new FrameLayout(view.getContext());
		overlayView.setBackgroundColor(Color.BLACK);
		mViewGroup.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return true;
	}

	public boolean onHideCustomView() {
		// Returns false when nothing is attached, such as a hide before any show or a second hide
		// in a row.
		if (overlayView != null) {
			mViewGroup.removeView(overlayView);
			overlayView = null;
			return true;
		}
		return false;
	}

	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	public android.view.View getVideoLoadingProgressView() {
		// A new vertical spinner-and-text layout is built on every call, using the container's
		// context.
		LinearLayout layout = new LinearLayout(mViewGroup.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		ProgressBar bar = new ProgressBar(mViewGroup.getContext());
		bar.setIndeterminate(true);
		TextView text = new TextView(mViewGroup.getContext());
		text.setText(R.string.appcore_msg_progress);

		layout.addView(bar);
		layout.addView(text);

		return layout;
	}

	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, int videoPosterId) {
		// The poster id is ignored; this behaves like the two-argument version.
		onShowCustomView(view, callback);
		return true;
	}

	public boolean isShowing() {
		return overlayView != null;
	}
}
