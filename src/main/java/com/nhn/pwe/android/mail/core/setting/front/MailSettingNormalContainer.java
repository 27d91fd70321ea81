/*
 * Builds the general settings screen. init fills in the first-screen folder name, the attachment
 * download path, the passcode toggle and the screen-fit toggle, and hides the external mail row
 * for accounts without external POP3. It runs when the view is created and again each time the
 * screen is shown. Clicks open sub-setting screens through events, show passcode dialogs, flip the
 * screen-fit flag on the in-memory account, or open a directory picker once storage permission is
 * granted. Account changes are saved in onViewDestroying, and a picked folder goes to global
 * preferences when the picker result comes back.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.front.picker.file.CountDisplayable;
import com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.passcode.PasscodeFragmentV4;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class MailSettingNormalContainer extends MailSettingBaseContainer implements View.OnClickListener {

	/**
	 * Passed to the common picker and checked again in onCommonPickerResult to recognize the
	 * folder picker's result.
	 */
	private static final int REQUEST_CODE_FILE_PICKER = 100;

	private StatsService statsService;

	public MailSettingNormalContainer() {
		statsService = CommonServiceProvider.getStatsService();
	}

	@Override
	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		return inflate(R.layout.mail_setting_normal_layout, container);
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		initClickListener();

		init();
	}

	/**
	 * Re-reads every displayed value from the account service and global preferences, so it can
	 * run repeatedly without leaving stale text or toggle states.
	 */
	private void init() {
		changeFirstScreenText();

		bindAttachDownloadPath();

		bindPasscodeData();

		checkScreenFit();

		// Once hidden, the external mail row stays hidden for this view, because init never makes
		// it visible again.
		if (!AccountServiceProvider.getAccountService().getAccount().isExternalPop3Use()) {
			findViewById(R.id.mailSettingNormalExternalMailLayout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenStatusChanged(boolean hidden) {
		super.onHiddenStatusChanged(hidden);

		// Refreshes all displayed values whenever the screen becomes visible, for example after
		// returning from a sub-setting screen.
		if (hidden == false) {
			init();
		}
	}

	@Override
	protected int getTitleStringResourceId() {
		return R.string.settings_common;
	}

	@Override
	protected MailSettingMode getMode() {
		return MailSettingMode.SETTING_NORMAL;
	}

	private void initClickListener() {
		findViewById(R.id.mailSettingNormalExternalMailLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNormalSignLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNormalFirstScreenLayout).setOnClickListener(this);

		findViewById(R.id.mailSettingNormalPasswordLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNormalPasswordChangeLayout).setOnClickListener(this);

		findViewById(R.id.mailSettingNormalReadScreenFitLayout).setOnClickListener(this);

		findViewById(R.id.mailSettingNormalAttachDownloadPathLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resourceId = v.getId();

		Activity boundActivity = getBoundActivity();
		// With no bound activity, the wide-screen flag stays false and clicks are still handled,
		// unlike the main settings screen, which drops them.
		boolean isWideScreen = false;
		if (boundActivity != null) {
			isWideScreen = UIUtils.isWideScreen(boundActivity.getResources());
		}
		if (resourceId == R.id.mailSettingNormalExternalMailLayout) {
			statsService.sendNclicks("set_gnr.outsetting");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NORMAL_EXTERNAL, isWideScreen));
		} else if (resourceId == R.id.mailSettingNormalSignLayout) {
			statsService.sendNclicks("set_gnr.signsetting");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NORMAL_SIGN, isWideScreen));
		} else if (resourceId == R.id.mailSettingNormalFirstScreenLayout) {
			statsService.sendNclicks("set_gnr.defaultbox");
			postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NORMAL_FIRSTSCREEN, isWideScreen));
		} else if (resourceId == R.id.mailSettingNormalPasswordLayout) {
			statsService.sendNclicks("set_gnr.passcodelock");
			togglePasscode();
		} else if (resourceId == R.id.mailSettingNormalPasswordChangeLayout) {
			statsService.sendNclicks("set_gnr.passcodechange");
			changePasscode();
		} else if (resourceId == R.id.mailSettingNormalReadScreenFitLayout) {
			statsService.sendNclicks("set_gnr.adjwidth");
			toggleScreenFit();
		}
		else if (resourceId == R.id.mailSettingNormalAttachDownloadPathLayout) {
			statsService.sendNclicks("set_gnr.locfile");
			showAttachDownloadedFolder(v);
		}
	}

	@Override
	public void onChangeSetting() {
		changeFirstScreenText();
	}

	@Override
	public void onPasscodeDataChanged() {
		bindPasscodeData();
	}

	private void changeFirstScreenText() {
		int firstId = AccountServiceProvider.getAccountService().getAccount().getAppFirstScreen();
		changeFirstScreenText(firstId);
	}

	private void changeFirstScreenText(int firstScreenId) {
		Folder firstFolder = MailServiceProvider.getMailFolderService().getFolder(firstScreenId);

		// An unknown folder id leaves the label unchanged instead of clearing it.
		if (firstFolder != null) {
			TextView screen = (TextView) findViewById(R.id.mailSettingNormalFirstScreenTextView);
			screen.setText(firstFolder.getFolderName());
		}
	}

	private void bindAttachDownloadPath() {
		TextView pathTextView = (TextView) findViewById(R.id.mailSettingNormalAttachDownloadPath);

		String path = ContextProvider.getGlobalPreferences().getAttachDownloadPath();
		pathTextView.setText(path);
	}

	/**
	 * The change-passcode row is shown only while a passcode is enabled.
	 */
	private void bindPasscodeData() {
		boolean isPasscodeEnabled = isPasscodeEnabled();

		ToggleButton togglePasscode = (ToggleButton) findViewById(R.id.mailSettingNormailPasswordToggleButton);
		togglePasscode.setChecked(isPasscodeEnabled);

		findViewById(R.id.mailSettingNormalPasswordChangeLayout).setVisibility(
				isPasscodeEnabled ? View.VISIBLE : View.GONE);
	}

	private void togglePasscode() {
		ToggleButton togglePasscode = (ToggleButton) findViewById(R.id.mailSettingNormailPasswordToggleButton);

		// The toggle shows the stored state and is not flipped here. When checked, it opens the
		// disable dialog, otherwise the enable dialog, and the toggle changes only when
		// onPasscodeDataChanged rebinds it.
		if (togglePasscode.isChecked()) {
			PasscodeFragmentV4.createDisableFragment().show(getFragmentManager(),
					"MailPasscodeFragmentManageTag");
		} else {
			PasscodeFragmentV4.createEnableFragment().show(getFragmentManager(),
					"MailPasscodeFragmentManageTag");
		}
	}

	private void changePasscode() {
		PasscodeFragmentV4.createChangeFragment().show(getFragmentManager(),
				"MailPasscodeFragmentManageTag");
	}

	private void checkScreenFit() {
		boolean isScreenFit = isScreenFit();

		ToggleButton toggleScreenFit = (ToggleButton) findViewById(R.id.mailSettingNormailReadScreenFitToggleButton);
		toggleScreenFit.setChecked(isScreenFit);
	}

	private void toggleScreenFit() {
		ToggleButton toggleScreenFit = (ToggleButton) findViewById(R.id.mailSettingNormailReadScreenFitToggleButton);
		// The toggle is flipped first and its new state is written to the account. That change
		// lives in memory until saveAccount runs in onViewDestroying.
		toggleScreenFit.toggle();

		setScreenFit(toggleScreenFit.isChecked());
	}

	private void showAttachDownloadedFolder(final View view) {
		// Without storage permission, a snackbar asks for it first. Confirming it requests the
		// permission; granting it opens the picker, and denying it shows a second snackbar. With
		// the permission already granted, the picker opens at once.
		if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			SnackbarShop.makeLongSnack(view, R.string.request_storage_folder_read_permission)
					.setAction(R.string.popup_confirm, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PermissionUtils.runWithPermissions(getBoundActivity(), new PermissionListener() {
								@Override
								public void onAllow() {
									openAttachDownloadFolder();
								}

								@Override
								public void onDeny() {
									SnackbarShop.makeLongSnack(view, R.string.denied_storage_permission).show();
								}
							}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}
					}).show();
		} else {
			openAttachDownloadFolder();
		}
	}

	private void openAttachDownloadFolder() {
		// Opens a single-selection directory picker that starts at the current download path.
		FilePickerScheme.FilePickerArgumentBuilder builder
				= FilePickerScheme.FilePickerArgumentBuilder.create()
				.setType(FilePickerScheme.FilePickerType.TYPE_DIRECTORY)
				.setTitleResId(R.string.settings_attach_storage_location)
				.setMultiSelection(false)
				.setCountDisplayable(new FolderCountDisplayable())
				.setDefaultOpenPath(ContextProvider.getGlobalPreferences().getAttachDownloadPath());
		Bundle args = builder.build();

		openCommonPickerForResult(CommonPickerType.TYPE_FILE, REQUEST_CODE_FILE_PICKER, args);
	}

	private boolean isScreenFit() {
		return AccountServiceProvider.getAccountService().getAccount().isScreenWidthFit();
	}

	private void setScreenFit(boolean screenFit) {
		AccountServiceProvider.getAccountService().getAccount().setScreenWidthFit(screenFit);
	}

	private boolean isPasscodeEnabled() {
		return ContextProvider.getGlobalPreferences().isPasscodeEnabled();
	}

	@Override
	public void onViewDestroying() {
		// Saves the account before the base class tears down the view, which stores the screen-fit
		// change made by toggleScreenFit.
		AccountServiceProvider.getAccountService().saveAccount();

		super.onViewDestroying();
	}

	@Override
	public void onCommonPickerResult(int requestCode, int resultCode, Intent data) {
		// Only this picker's request code with result code 0 is handled, and any other result is
		// ignored.
		if (requestCode == REQUEST_CODE_FILE_PICKER && resultCode == 0) {
			String selectedPath = data.getStringExtra("keySelectedSinglePath");

			// An empty path or one that no longer exists leaves the stored path and the label
			// unchanged.
			if (!StringUtils.isEmpty(selectedPath) && new File(selectedPath).exists()) {
				ContextProvider.getGlobalPreferences().changeAttachDownloadPath(selectedPath);
				bindAttachDownloadPath();
			}
		}
	}

	/**
	 * Gives the picker its count text by formatting the multi-selected string resource with the
	 * count.
	 */
	static class FolderCountDisplayable extends CountDisplayable {
		@Override
		public String getDisplayText(int count) {
			return ContextProvider.getApplication().getString(R.string.maillist_mulit_selected, count);
		}
	}
}
