/*
 * Shows a notice page in a mini web view in one of two modes read from the launching Intent.
 * WEBNOTICE_CONFIRM keeps the parent's tail view; EVENT_PANEL drops it and sets up the toolbar's
 * day-option text and close button from closeOption. Closing by button or back key posts a
 * WEBNOTICE_CONFIRM message to the manager's confirm handler. Link loads and login or logout
 * requests go to listeners registered on the NaverNoticeManager singleton when present, otherwise
 * to the parent.
 */
package com.nhn.android.navernotice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.minibrowser.MiniWebViewFragment;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebView;

public class NaverNoticeWebViewFragment extends MiniWebViewFragment {
	static public final int EVENT_PANEL = 2;
	static public final int WEBNOTICE_CONFIRM = 0;

	public String closeOption;
	public boolean isEventType;

	private int noticeSeq;
	private String linkUrl;
    private TextView dayCheckTextView;
    private Button closeBtn = null;
    private Button noticerPomotionText = null;

	@Override
	public void setIntentData(Intent intent) {
		// Defaults: mode WEBNOTICE_CONFIRM and seq -1 when the extras are absent.
		mMode = intent.getIntExtra("mode", WEBNOTICE_CONFIRM);
		noticeSeq = intent.getIntExtra("seq", -1);
		closeOption = intent.getStringExtra("closeOption");
		isEventType = intent.getBooleanExtra("eventtype", false);
	}

	/**
	 * Looks up the manager's confirm handler when it runs, not when the fragment is built;
	 * Message.obtain targets that handler with what equal to WEBNOTICE_CONFIRM.
	 */
	private final Runnable confirmHandler = new Runnable() {
		public void run() {
			Handler handler = NaverNoticeManager.getInstance().getConfirmHandler();
			Message msg = Message.obtain(handler, WEBNOTICE_CONFIRM);
			handler.sendMessage(msg);
		}
	};

	@Override
	public void onCreatedWebViewLayout(ViewGroup root, WebView webView) {
		super.onCreatedWebViewLayout(root, webView);

		WebSettings settings = webView.getSettingsEx();
		if (NaverNoticeManager.sWebViewUserAgent != null) {
			String curUserAgent = settings.getUserAgentString();
			// The extra agent is appended to the existing string, not used in its place.
			settings.setUserAgentString(curUserAgent + " " + NaverNoticeManager.sWebViewUserAgent);
		}
		settings.setBuiltInZoomControls(false);
		if (mMode == EVENT_PANEL) {
			setEventPanel();
		}
	}

	@Override
	public View getTailView(View root) {
		// Only the confirm mode keeps the parent's tail view; EVENT_PANEL and any other mode get
		// none.
		if (mMode == WEBNOTICE_CONFIRM) {
			return super.getTailView(root);
		} else if (mMode == EVENT_PANEL) {
			return null;
		}

		return null;
	}

	public void setEventPanel() {
		dayCheckTextView = (TextView) mMiniToolbar.findViewById(R.id.notice_promotion_text);
		closeBtn = (Button) mMiniToolbar.findViewById(R.id.notice_close);
		noticerPomotionText = (Button) mMiniToolbar.findViewById(R.id.notice_promotion_text);

		// closeOption is null, "NULL" or empty (close button only), "0" (never show again), or a
		// day count; each branch calls both setup methods.
		if(closeOption == null) {
			showEventTypeLayout(isEventType, closeOption);
			setEventClick(isEventType, closeOption);
		} else if(closeOption.equals("NULL") || "".equals(closeOption)) {
			setEventClick(isEventType, closeOption);
			showEventTypeLayout(isEventType, closeOption);
		} else if(closeOption.equals("0")) {    //안보기.
			showEventTypeLayout(isEventType, closeOption);
			setEventClick(isEventType, closeOption);
		} else {
			showEventTypeLayout(isEventType, closeOption);  //일정일간 보기.
			setEventClick(isEventType, closeOption);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		NaverNoticeManager.OnUriLinkListener linkListener = NaverNoticeManager.getInstance().mOnCustomSchemeListener;
		if (linkListener != null) {
			return linkListener.onRequest(url, getActivity());
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	private void postConfirm() {
		// The Handler binds to the calling thread's looper, so the confirm message goes out only
		// after the current work, such as finish in onCloseClick.
		Handler handler = new Handler();
		handler.post(confirmHandler);
	}

	private void showEventTypeLayout(boolean isEventType, String closeOption) {
		// For non-event notices the toolbar views are left unchanged.
		if(isEventType) {
			if(closeOption == null) {
				dayCheckTextView.setText(R.string.notice_dont_show_agin_text);
				((RelativeLayout.LayoutParams)closeBtn.getLayoutParams()).addRule(11, R.id.notice_close);
			} else if(closeOption.equals("NULL") || "".equals(closeOption)) {
				// With no close option the day text is hidden and the close button's layout rule
				// is updated and reapplied.
				dayCheckTextView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams();
				layoutParam.addRule(13, R.id.notice_close);
				closeBtn.setLayoutParams(layoutParam);
			} else {
				if(closeOption.equals("0")) {
					dayCheckTextView.setText(R.string.notice_dont_show_agin_text);
					((RelativeLayout.LayoutParams)closeBtn.getLayoutParams()).addRule(11, R.id.notice_close);
				} else {
					String promotionText = String.format(getResources().getString(R.string.notice_promotion_text, closeOption));
					dayCheckTextView.setText(promotionText);
					((RelativeLayout.LayoutParams)closeBtn.getLayoutParams()).addRule(11, R.id.notice_close);
				}
			}
		}
	}

	private void setEventClick(boolean isEventType, String closeOption) {
		if(isEventType) {
			if(closeOption == null) {
				registerPromotionButtonEvent(closeOption);
				registerCloseButtonEvent(closeOption);
			} else if(closeOption.equals("NULL") || "".equals(closeOption)) {
				registerCloseButtonEvent(closeOption);
			} else if(closeOption.equals("0")) {
				registerPromotionButtonEvent(closeOption);
				registerCloseButtonEvent(closeOption);
			} else {
				registerPromotionButtonEvent(closeOption);
				registerCloseButtonEvent(closeOption);
			}
		}
	}

	private void registerPromotionButtonEvent(final String closeOption) {
		noticerPomotionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null or "0" saves -1; any other value must be a decimal day count, e.g. "3"
				// saves the time three days from now in milliseconds.
				boolean neverFlag = "0".equals(closeOption)||closeOption==null?true:false;
				NaverNoticeUtil.setSaveCloseOption(getActivity(), noticeSeq, neverFlag ? -1 :Integer.parseInt(closeOption));
				onCloseClick();
				if(neverFlag) {
					NClickSender.send("evt.never");
				}else {
					NClickSender.send("evt.00day");
				}
			}
		});
	}

	private void registerCloseButtonEvent(final String closeOption) {
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClick();
				boolean isNull = false;
				// Statistics codes: "NULL" or empty gives evt.X, a day count gives evt.00dayX, and
				// null or "0" gives evt.neverX.
				isNull = closeOption != null && (closeOption.equals("NULL") || "".equals(closeOption));
				if(isNull) {
					NClickSender.send("evt.X");
				} else {
					if(closeOption != null && !"0".equals(closeOption)) {
						NClickSender.send("evt.00dayX");
					} else {
						NClickSender.send("evt.neverX");
					}
				}
			}
		});
	}

	public void onCloseClick() {
		postConfirm();
		// The confirm is posted before the activity finishes; the message itself is sent later by
		// the posted runnable.
		getActivity().finish();
	}
	
	@Override
	public boolean onBackKeyPressed() {
		// Back also confirms, so every exit path notifies the manager.
		postConfirm();
		return super.onBackKeyPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The web view may not exist yet, so relayout is skipped in that case.
		if (mWebView != null) {
			mWebView.requestLayout();
		}
	}
	
	@Override
	public boolean onRequestLogin(String service, boolean ask, boolean walk) {
		NaverNoticeManager.LoginRequestHandler handler = NaverNoticeManager.getInstance().mLoginRequestHandler;
		if (handler != null) {
			// A registered login handler takes over the request, and returning true keeps the
			// parent's default from running.
			handler.onRequestLogin();
			return true;
		}
		
		return super.onRequestLogin(service, ask, walk);
	}
	
	@Override
	public boolean onRequestLogout(String service) {
		NaverNoticeManager.LoginRequestHandler handler = NaverNoticeManager.getInstance().mLoginRequestHandler;
		if (handler != null) {
			// Same delegation as login: a registered handler consumes the logout request.
			handler.onRequestLogout();
			return true;
		}
		
		return super.onRequestLogout(service);
	}
}
