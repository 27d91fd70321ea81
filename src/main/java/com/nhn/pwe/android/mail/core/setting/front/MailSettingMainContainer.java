/*
 * Builds the top settings screen, which shows the last-used account's name, email and profile
 * picture above rows that lead to profile, general, notification, help and program-info settings.
 * Each row click is reported to the stats service and, except for help, becomes an
 * OpenSettingFragmentEvent; help opens a web page chosen by app type. The profile picture arrives
 * later through onProfileImageLoaded, after loadAccount posts a LoadProfileImage event. On a wide
 * screen the layout differs, and on the first view with an empty right pane the general settings
 * open there automatically.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentStackControllable;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.front.CircleFramedDrawable;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.PackageUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

public class MailSettingMainContainer extends MailSettingBaseContainer implements View.OnClickListener {

	/**
	 * Created once in the constructor; onClick sends one click code through it before acting on
	 * each row.
	 */
	private StatsService statsService;

	public MailSettingMainContainer() {
		statsService = CommonServiceProvider.getStatsService();
	}

	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		View contentView;
		// The landscape layout is used only when the screen is wide and the activity is not in
		// multi-window mode; a wide screen in multi-window mode gets the narrow layout.
		if (UIUtils.isWideScreen(getResources()) && !UIUtils.isInMultiWindowMode(getBoundActivity())) {
			contentView = inflater.inflate(R.layout.mail_setting_main_layout_land, container);
		} else {
			contentView = inflater.inflate(R.layout.mail_setting_main_layout, container);
		}

		return contentView;
	}

	public void onViewCreated() {
		super.onViewCreated();

		// All five rows share this container as their listener, so onClick has to tell them apart
		// by view id.
		findViewById(R.id.mailSettingLoginLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNormalLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingHelpLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingInfoLayout).setOnClickListener(this);

		((TextView) findViewById(R.id.mailSettingDevModeTokenInfo)).setVisibility(View.GONE);

		TextView infoTextView = (TextView) findViewById(R.id.mailSettingInfoTextView);
		Drawable drawable ;
		if (isNewVersion()) {
			drawable = getResources().getDrawable(R.drawable.mail_setting_main_info_old_selector);

		} else {
			drawable = getResources().getDrawable(R.drawable.mail_setting_main_info_new_selector);
		}

		// With no bound fragment the icon goes above the text, the same as on a narrow screen.
		Fragment boundFragment = getBoundFragment();
		if (boundFragment != null && UIUtils.isWideScreen(boundFragment.getResources())) {
			infoTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else {
			infoTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}

		// Runs after the listeners and icon are set, so the account header is filled on the first
		// display as well.
		loadAccount();
	}

	@Override
	public void onViewReady(boolean isFirst) {
		super.onViewReady(isFirst);

		// Continues only on the first ready call, on a wide screen, when no fragment fills the
		// right pane yet. For example, a tablet opening settings fresh gets general settings
		// beside the menu, but a phone or a revisit does not.
		if (!isFirst || !UIUtils.isWideScreen(getResources()) || FragmentContainerController.getRightFragment(
				getBoundActivity()) != null) {
			return;
		}

		postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NORMAL, true));

	}

	public void onHiddenStatusChanged(boolean hidden) {
		super.onHiddenStatusChanged(hidden);
		// Reloads the header each time the container is shown again, so name, email and picture
		// reflect the latest account data.
		if (!hidden) {
			loadAccount();
		}
	}

	@Override
	public void onResetActionBar() {
		super.onResetActionBar();

		// The up button uses the discard style and the write button is hidden on this screen.
		getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_DISCARD);
		getActionBar().hideWriteButton();
	}

	@Override
	public boolean onActionHomeAsUpButtonClicked() {
		Activity boundActivity = getBoundActivity();
		// The bound activity is cast without a check, so it has to implement
		// FragmentStackControllable. Returning true marks the up click as handled even when no
		// activity is bound.
		if (boundActivity != null) {
			((FragmentStackControllable) boundActivity).backToPreviousAllFragment(getBoundFragment());
		}

		return true;
	}

	@Override
	protected int getTitleStringResourceId() {
		return R.string.setting_setting_title;
	}

	@Override
	protected MailSettingMode getMode() {
		return MailSettingMode.SETTING_MAIN;
	}

	public void loadAccount() {
		Account account = AccountServiceProvider.getAccountService().loadLastAccount();

		// A name that is null, empty or only blanks, for example "   ", fails trimToNull and is
		// replaced by the no-name label. Otherwise the untrimmed name is shown.
		String loginNameText = StringUtils.trimToNull(account.getSelectedFromName()) != null
				? account.getSelectedFromName()
				: getString(R.string.write_no_name_label);

		((TextView) findViewById(R.id.mailSettingLoginNameTextView)).setText(loginNameText);
		((TextView) findViewById(R.id.mailSettingLoginEmailTextView)).setText(TextUtils.emailDisplayConverter(account.getPrimaryEmail()));

		ImageView profileImageView = (ImageView) findViewById(R.id.mailSettingLoginImageView);

		// The profile image is delivered asynchronously through onProfileImageLoaded
		postEvent(new MailSettingEvent.LoadProfileImage(getMode()));
	}

	@Override
	public void onClick(View v) {
		int resourceId = v.getId();
		Activity boundActivity = getBoundActivity();
		// Clicks that arrive while no activity is bound are dropped, before any click is reported.
		if (boundActivity == null) {
			return;
		}

		// This flag goes into each OpenSettingFragmentEvent alongside the chosen mode.
		boolean isWideScreen = UIUtils.isWideScreen(boundActivity.getResources());

		if (resourceId == R.id.mailSettingLoginLayout) {
			statsService.sendNclicks("set.profile");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_PROFILE, isWideScreen));
		} else if (resourceId == R.id.mailSettingNormalLayout) {
			statsService.sendNclicks("set.general");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NORMAL, isWideScreen));
		} else if (resourceId == R.id.mailSettingNotificationLayout) {
			statsService.sendNclicks("set.notice");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NOTIFICATION, isWideScreen));
		} else if (resourceId == R.id.mailSettingHelpLayout) {
			statsService.sendNclicks("set.help");

			Configuration config = ContextProvider.getApplication().getConfiguration();
			// Works builds use their own help URL, and every other app type uses the general mail
			// help URL.
			if (config.getAppType() != Configuration.AppType.WORKS_APP) {
				helpWebOpen(getString(R.string.mailUrlHelp));
			} else {
				helpWebOpen(getString(R.string.worksMailUrlHelp));
			}

		} else if (resourceId == R.id.mailSettingInfoLayout) {
			statsService.sendNclicks("set.programinfo");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_INFO, isWideScreen));
		}
	}

	public void onProfileImageLoaded(Bitmap profileImage) {

		// A null bitmap leaves whatever image the view already shows.
		if (profileImage != null) {
			ImageView profileImageView = (ImageView) findViewById(R.id.mailSettingLoginImageView);
			profileImageView.setImageDrawable(CircleFramedDrawable.createDrawable(getApplicationContext(),
					profileImage, 100));
		}
	}

	/**
	 * Reads the "version" string from the package's notices preferences, defaulting to "0", and
	 * compares it with the installed version code. It returns true when the installed code is
	 * equal or higher, so with no stored value it returns true.
	 */
	private boolean isNewVersion() {

		Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + ".pref_key_notices", Context.MODE_PRIVATE);

		int oldVersion = 0;
		if (prefs != null) {
			String oldVersionStr = prefs.getString("version", "0");

			// A stored value that is not a plain integer makes parseInt throw
			// NumberFormatException.
			oldVersion = Integer.parseInt(oldVersionStr);
		}

		int currentVersionCode = PackageUtils.getCurrentVersionCode(getApplicationContext());
		if (currentVersionCode >= oldVersion) {
			return true;
		}

		return false;
	}
}
