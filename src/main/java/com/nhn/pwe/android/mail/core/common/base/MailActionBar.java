/*
 * Inflates a custom action bar layout and keeps references to its home button, home-as-up button,
 * spacer, title view and custom-view slot. Screens switch these between visible and hidden and
 * swap backgrounds for a normal or fake action mode. Clicks pass a throttle first. Each click is
 * then offered to a child interceptor, then to a screen interceptor. Only if both decline does it
 * reach a listener held in a static field, which all instances share. The constructor wires every
 * view, so every other method relies on it having run.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.ActionBarTitleView;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

/**
 * 메일 application 전반의 ActionBar 설정을 위한 dependency 오브젝트
 */
public class MailActionBar implements View.OnClickListener
{
	/**
	 * Chooses the icon and the accessibility description that showHomeAsUpButton gives the
	 * home-as-up button.
	 */
	public enum HomeAsUpStyle
	{
		STYLE_PREV, STYLE_DISCARD
	}

	/**
	 * Static, so the listener set last through any instance serves all instances. The EMPTY
	 * default keeps onClick free of null checks.
	 */
	private static OnMailActionBarListener actionBarListener = OnMailActionBarListener.EMPTY;

	private ActionBar actionBar;

	// Custom view
	private ViewGroup descViewContainer;
	private View spaceButton;
	private ImageButton homeButton;
	private ImageButton homeAsUpButton;
	private ActionBarTitleView actionBarTitleView;
	private ImageButton writeButton;
	private ViewGroup customViewContainer;

	private Drawable normalModeBackground;
	private Drawable actionModeBackground;
	private Drawable normalModePrevStyleHomeAsUp;
	private Drawable normalModeDiscardStyleHomeAsUp;
	private Drawable actionModeHomeAsUp;

	/**
	 * When true, setTitle and setCount do nothing; setCustomView still works.
	 */
	private boolean lockedTitleMode = false;

	private EventThrottle eventThrottle;

	/**
	 * Interceptors return true from a callback to consume the click. EMPTY returns false for every
	 * callback, so it consumes nothing.
	 */
	private OnMailActionBarListener actionBarEventInterceptor = OnMailActionBarListener.EMPTY;
	private OnMailActionBarListener childActionBarEventInterceptor = OnMailActionBarListener.EMPTY;

	private StatsService statsService = CommonServiceProvider.getStatsService();

	public MailActionBar(Context context, ActionBar actionBar, EventThrottle eventThrottle, ImageButton writeButton)
	{
		this.actionBar = actionBar;
		// The home icon and logo are turned off because home navigation is drawn by buttons inside
		// the custom view.
		this.actionBar.setDisplayShowHomeEnabled(false);
		this.actionBar.setDisplayUseLogoEnabled(false);
		this.actionBar.setDisplayShowCustomEnabled(true);

		// Inflated without a parent; its size comes from the layout params passed to setCustomView
		// below.
		View view = LayoutInflater.from(context).inflate(R.layout.actionbar_base_layout, null);
		final int customViewWidth = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		final int customViewHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(customViewWidth, customViewHeight);
		// 왼쪽 정렬을 위한 오른쪽 마진 기입
		layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.actionbar_right_margin);
		layoutParams.rightMargin = 0;
		this.actionBar.setCustomView(view, layoutParams);
		// setDisplayOptions(int) replaces every display flag, leaving only the custom view shown.
		this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.actionBar.show();

		this.eventThrottle = eventThrottle;
		this.writeButton = writeButton;
		// The write button is passed in from outside the custom view. onClick handles it only if
		// its id is R.id.writeActionButton.
		this.writeButton.setOnClickListener(this);

		// These lookups search the custom view just installed, so they must come after
		// setCustomView.
		homeButton = (ImageButton)actionBar.getCustomView().findViewById(R.id.actionBarHomeButton);
		homeButton.setOnClickListener(this);

		homeAsUpButton = (ImageButton)actionBar.getCustomView().findViewById(R.id.actionBarHomeAsUpButton);
		homeAsUpButton.setOnClickListener(this);

		spaceButton = actionBar.getCustomView().findViewById(R.id.actionBarSpace);

		descViewContainer = (ViewGroup)actionBar.getCustomView().findViewById(R.id.actionbarDescViewContainer);
		descViewContainer.setOnClickListener(this);

		actionBarTitleView = (ActionBarTitleView)actionBar.getCustomView().findViewById(R.id.actionBarTitleView);

		customViewContainer = (ViewGroup)actionBar.getCustomView().findViewById(R.id.actionbarCustomViewContainer);

		NLog.d("LifeCycle", "MailActionBar created");
		NLog.d("LifeCycle", "homeButton : " + homeButton);
		NLog.d("LifeCycle", "homeAsUpButton : " + homeAsUpButton);
		NLog.d("LifeCycle", "actionBarTitleView : " + actionBarTitleView);

		// Backgrounds and up icons are loaded once and reused by the mode-switching methods below.
		normalModeBackground = homeButton.getResources().getDrawable(R.drawable.list_gnb_1);
		actionModeBackground = homeButton.getResources().getDrawable(R.drawable.list_gnb_2);
		normalModePrevStyleHomeAsUp = homeButton.getResources().getDrawable(R.drawable.actionbar_prev_button_selector);
		normalModeDiscardStyleHomeAsUp = homeButton.getResources()
			.getDrawable(R.drawable.actionbar_discard_button_selector);
		actionModeHomeAsUp = homeButton.getResources().getDrawable(R.drawable.actionmode_prev_button_selector);
	}

	public ActionBar getActionBar()
	{
		return actionBar;
	}

	public void showActionBar()
	{
		actionBar.show();
	}

	public void hideActionBar()
	{
		actionBar.hide();
	}

	/**
	 * showHomeButton, showHomeAsUpButton and hideHomeButton each make exactly one of home,
	 * home-as-up or spacer visible. Each also restores the normal background, which clears a fake
	 * action mode background.
	 */
	public void showHomeButton()
	{
		homeButton.setVisibility(View.VISIBLE);
		homeAsUpButton.setVisibility(View.GONE);
		spaceButton.setVisibility(View.GONE);

		actionBar.setBackgroundDrawable(normalModeBackground);
	}

	public void showHomeAsUpButton(HomeAsUpStyle style)
	{
		homeButton.setVisibility(View.GONE);
		homeAsUpButton.setVisibility(View.VISIBLE);
		spaceButton.setVisibility(View.GONE);

		switch (style) {
			case STYLE_DISCARD:
				homeAsUpButton.setImageDrawable(normalModeDiscardStyleHomeAsUp);
				homeAsUpButton
					.setContentDescription(homeAsUpButton.getResources().getString(R.string.common_close_access));
				break;
			case STYLE_PREV:
				homeAsUpButton.setImageDrawable(normalModePrevStyleHomeAsUp);
				homeAsUpButton
					.setContentDescription(homeAsUpButton.getResources().getString(R.string.common_backward_access));
				break;
		}

		actionBar.setBackgroundDrawable(normalModeBackground);
	}

	public void hideHomeButton()
	{
		homeButton.setVisibility(View.GONE);
		homeAsUpButton.setVisibility(View.GONE);
		spaceButton.setVisibility(View.VISIBLE);

		actionBar.setBackgroundDrawable(normalModeBackground);
	}

	/**
	 * Changes only the background, title styling and up icon. The up button appears only if
	 * showHomeAsUpButton made it visible.
	 */
	public void startFakeActionMode()
	{
		actionBar.setBackgroundDrawable(actionModeBackground);
		actionBarTitleView.startFakeActionMode();
		homeAsUpButton.setImageDrawable(actionModeHomeAsUp);
	}

	public void finishFakeActionMode()
	{
		actionBar.setBackgroundDrawable(normalModeBackground);
		actionBarTitleView.finishFakeActionMode();
		// Always restores the prev-style icon, so a button that showed discard style comes back
		// showing prev style.
		homeAsUpButton.setImageDrawable(normalModePrevStyleHomeAsUp);
	}

	public void showWriteButton()
	{
		writeButton.setVisibility(View.VISIBLE);
	}

	public void hideWriteButton()
	{
		writeButton.setVisibility(View.GONE);
	}

	public void setTitle(CharSequence title)
	{
		// While the title is locked the call is silently dropped.
		if (lockedTitleMode) {
			return;
		}
		// The title view and the custom-view container share one slot, so showing one hides the
		// other.
		customViewContainer.setVisibility(View.GONE);
		actionBarTitleView.setVisibility(View.VISIBLE);

		actionBarTitleView.setText(Utils.safeCharSequence(title).toString());
		// This overload always resets the count to 0.
		actionBarTitleView.setCount(0);
	}

	public void setTitle(CharSequence title, int count)
	{
		if (lockedTitleMode) {
			return;
		}
		customViewContainer.setVisibility(View.GONE);
		actionBarTitleView.setVisibility(View.VISIBLE);

		actionBarTitleView.setText(Utils.safeCharSequence(title).toString());
		actionBarTitleView.setCount(count);
	}

	public void setCount(int count)
	{
		if (lockedTitleMode) {
			return;
		}
		customViewContainer.setVisibility(View.GONE);
		actionBarTitleView.setVisibility(View.VISIBLE);

		actionBarTitleView.setCount(count);
	}

	public int getCount()
	{
		return actionBarTitleView.getCount();
	}

	/**
	 * Clears any earlier custom view. A null view leaves the container shown but empty. The title
	 * lock does not apply here.
	 */
	public void setCustomView(View view)
	{
		actionBarTitleView.setVisibility(View.GONE);
		customViewContainer.setVisibility(View.VISIBLE);
		customViewContainer.removeAllViews();

		if (view != null) {
			customViewContainer.addView(view);
		}
	}

	public void setNotReadCountMode(boolean notReadCountMode)
	{
		actionBarTitleView.setNotReadCountMode(notReadCountMode);
	}

	public void lockedTitleMode(boolean lockedTitleMode)
	{
		this.lockedTitleMode = lockedTitleMode;
	}

	@Override
	public void onClick(View v)
	{
		// Throttled clicks are dropped before any interceptor or listener sees them.
		if (!eventThrottle.shouldIDealWithThisEvent()) {
			return;
		}
		switch (v.getId()) {
			case R.id.actionBarHomeButton:
				// The && short-circuits. If the child interceptor returns true, the screen
				// interceptor is not asked. The global listener and the stats event run only when
				// both return false.
				if (!childActionBarEventInterceptor.onActionHomeButtonClicked()
					&& !actionBarEventInterceptor.onActionHomeButtonClicked()) {
					actionBarListener.onActionHomeButtonClicked();
					statsService.sendNclicks("lst.mailbox");
				}
				break;

			case R.id.actionBarHomeAsUpButton:
				if (!childActionBarEventInterceptor.onActionHomeAsUpButtonClicked()
					&& !actionBarEventInterceptor.onActionHomeAsUpButtonClicked()) {
					actionBarListener.onActionHomeAsUpButtonClicked();
				}
				break;

			case R.id.writeActionButton:
				if (!childActionBarEventInterceptor.onActionWriteButtonClicked()
					&& !actionBarEventInterceptor.onActionWriteButtonClicked()) {
					actionBarListener.onActionWriteButtonClicked();
					statsService.sendNclicks("lst.compose");
				}
				break;

			case R.id.actionbarDescViewContainer:
				// The title area has no global-listener fallback and sends no stats event. The
				// screen interceptor's return value is ignored.
				if (!childActionBarEventInterceptor.onActionTitleAreaClicked()) {
					actionBarEventInterceptor.onActionTitleAreaClicked();
				}
				break;
		}
	}

	public void setOnMailActionBarListener(OnMailActionBarListener actionBarListener)
	{
		// Null is replaced by EMPTY, so onClick can always call the listener.
		if (actionBarListener != null) {
			MailActionBar.actionBarListener = actionBarListener;
		} else {
			MailActionBar.actionBarListener = OnMailActionBarListener.EMPTY;
		}
	}

	/**
	 * There is a single slot, so this replaces any earlier interceptor. It must be non-null,
	 * because onClick calls it directly.
	 */
	public void registerMailActionBarEventInterceptor(OnMailActionBarListener actionBarEventInterceptor)
	{
		this.actionBarEventInterceptor = actionBarEventInterceptor;
		NLog.d("LifeCycle", "actionbar event interceptor is registered : " + actionBarEventInterceptor);
	}

	public void unregisterMailActionBarEventInterceptor(OnMailActionBarListener actionBarEventInterceptor)
	{
		// Clears the slot only if the caller still owns it. This stops a screen that was already
		// replaced from removing its successor.
		if (!this.actionBarEventInterceptor.equals(actionBarEventInterceptor)) {
			NLog.d("LifeCycle", "Failed to unregister actionBarEventInterceptor." + "\nCurrent : "
				+ this.actionBarEventInterceptor + "\nRequested : " + actionBarEventInterceptor);
			return;
		}
		this.actionBarEventInterceptor = OnMailActionBarListener.EMPTY;
		NLog.d("LifeCycle", "actionbar event interceptor unregistered : " + actionBarEventInterceptor);
	}

	/**
	 * Same single-slot rule as the screen interceptor. The child is asked first in onClick.
	 */
	public void registerMailChildActionBarEventInterceptor(OnMailActionBarListener childActionBarEventInterceptor)
	{
		this.childActionBarEventInterceptor = childActionBarEventInterceptor;
		NLog.d("LifeCycle", "child actionbar event interceptor is registered : "
			+ childActionBarEventInterceptor);
	}

	public void unregisterMailChildActionBarEventInterceptor(OnMailActionBarListener childActionBarEventInterceptor)
	{
		if (!this.childActionBarEventInterceptor.equals(childActionBarEventInterceptor)) {
			NLog.d("LifeCycle", "Failed to unregister child actionBarEventInterceptor." + "\nCurrent : "
				+ this.childActionBarEventInterceptor + "\nRequested : " + childActionBarEventInterceptor);
			return;
		}
		this.childActionBarEventInterceptor = OnMailActionBarListener.EMPTY;
		NLog.d("LifeCycle", "child actionbar event interceptor unregistered : " + childActionBarEventInterceptor);
	}

	public void invalidateOptionsMenu()
	{
		actionBar.invalidateOptionsMenu();
	}

	public interface OnMailActionBarListener
	{
		/**
		 * Declines every event by returning false, so clicks fall through to the next handler.
		 */
		public static final OnMailActionBarListener EMPTY = new OnMailActionBarListener() {
			@Override
			public boolean onActionWriteButtonClicked()
			{
				return false;
			}

			@Override
			public boolean onActionTitleAreaClicked()
			{
				return false;
			}

			@Override
			public boolean onActionHomeButtonClicked()
			{
				return false;
			}

			@Override
			public boolean onActionHomeAsUpButtonClicked()
			{
				return false;
			}
		};

		public boolean onActionWriteButtonClicked();
		public boolean onActionTitleAreaClicked();
		public boolean onActionHomeButtonClicked();
		public boolean onActionHomeAsUpButtonClicked();
	}
}
