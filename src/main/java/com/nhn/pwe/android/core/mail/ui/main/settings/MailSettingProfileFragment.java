/*
 * Lets the user edit the signed-in account's sender name and shows the account's address and
 * profile image. onViewCreated reads the stored account, fills the address and name, and registers
 * the fragment as its own text watcher, so the save button stays enabled only while the trimmed
 * name is 1 to maxNameLength characters long. It also starts a profile-image task whose result
 * sets the image and stores the image URL. saveProfileName rejects empty names and names
 * containing '<', '>' or '\'. Otherwise it writes the new name to preferences before asking the
 * server, and restores the old name if the request fails.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.resources.ImageResizer;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.login.LoginScreenEvent;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.contacts.ProfileInfo;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.profile.ProfileImageTask;
import com.nhn.pwe.android.core.mail.ui.main.drawer.DrawerEvents;
import v0.d_2;
import i0.UserAccount;
import l0.TaskResult;

import org.apache.commons.lang3.StringUtils;

public class MailSettingProfileFragment extends SettingBaseFragment implements TextWatcher {

	@BindView(R.id.mail_setting_profile_name_edit_text)
	EditText editText;

	@BindView(R.id.mail_setting_profile_account_text_view)
	TextView addressText;

	@BindView(R.id.mail_setting_profile_image_view)
	ImageView profileImage;

	/**
	 * Read from resources in onViewCreated before the watcher is added, so onTextChanged never
	 * compares against zero.
	 */
	private int maxNameLength;

	@OnClick(R.id.mail_setting_profile_name_delete_image_view)
	void onNameReset() {
		MailApplication.sendTrackerPage("set_prf.namedel");
		// Clearing the text triggers onTextChanged, which disables the save button because the
		// length becomes zero.
		editText.setText("");
	}

	@OnClick(R.id.mailSettingProfileAccountLayout)
	void onAccount() {
		MailApplication.sendTrackerPage("set_prf.login");
		d_2.c().f(LoginScreenEvent.LOGIN_REQUESTED);
	}

	@Override
	public void onViewCreated(Bundle savedInstanceState, boolean isInitializing) {
		super.onViewCreated(savedInstanceState, isInitializing);
		// Must run before the initial setText below, since that call already reaches
		// onTextChanged.
		maxNameLength = MailApplication.getAppResources().getInteger(R.integer.setting_fromName_max_lenght);

		UserAccount userAccount = MailPreferences.getInstance().getAccount();
		if (userAccount != null) {
			addressText.setText(AddressFormatUtils.format(userAccount.getEmailAddress()));
		}
		// Added before the stored name is filled in, so the save button state is computed for the
		// initial name too.
		editText.addTextChangedListener(this);
		if (userAccount != null) {
			String fromName = userAccount.getFromName();
			if (fromName != null) {
				editText.setText(fromName);
				// Puts the cursor at the end of the name, capped at maxNameLength; for example, a
				// 12-character name with a limit of 20 gives position 12, and a 25-character name
				// gives 20.
				editText.setSelection(Math.min(userAccount.getFromName().length(), maxNameLength));
			}
		}
		editText.requestFocus();
		DeviceUtils.showKeyboard(editText);

		// load the profile image and store the returned image info on the account
		if (userAccount != null) {
			ProfileImageTask profileImageTask = new ProfileImageTask(userAccount);
			profileImageTask.setCallback(new MailTask.TaskCallback<ProfileInfo>() {
				@Override
				public void onResult(int taskId, TaskResult taskResult, ProfileInfo result) {
					// The image and URL are used only on success; a successful result may carry
					// either one, both or neither.
					if (taskResult.isSuccess()) {
						if (result.getImage() != null) {
							profileImage.setImageDrawable(
									ImageResizer.createDrawable(MailApplication.getAppContext(), result.getImage(), 100f));
						}
						if (result.getImageUrl() != null) {
							// Stored on the account and saved, so later reads of the account from
							// preferences see the new URL.
							userAccount.setProfileImageUrl(result.getImageUrl());
							MailPreferences.getInstance().save();
						}
					}
				}
			}).execute();
		}
	}

	@Override
	protected View createContentView(final LayoutInflater inflater) {
		final View contentView = inflater.inflate(R.layout.mail_setting_profile_layout, null);

		return contentView;
	}

	@Override
	protected boolean isBackEnabled() {
		return true;
	}

	@Override
	protected int getTitleResId() {
		return R.string.mailbox_profile_setting_access;
	}

	@Override
	protected boolean saveProfileName() {
		MailApplication.sendTrackerPage("set_prf.namesave");

		// trim line
		final String newProfileName = StringUtils.trimToEmpty(editText.getText().toString());
		// A field holding only spaces trims to "" and is refused here, matching the disabled save
		// button.
		if (StringUtils.isEmpty(newProfileName)) {
			return false;
		}

		if (containsInvalidChars(newProfileName)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
			builder.setTitle(MailApplication.getAppString(R.string.popup_default_title)).
					setMessage(MailApplication.getAppString(R.string.settings_profile_invalid_name_popup)).
					setCancelable(true).setPositiveButton(MailApplication.getAppString(R.string.popup_confirm),
							MailSettingProfileFragment::onInvalidNameConfirmed);
			AlertDialog alert = builder.create();
			alert.show();
			return false;
		}

		final MailPreferences mailpref = MailPreferences.getInstance();
		// Captured before the overwrite below so the failure callback can restore it.
		final String oldProfileName = mailpref.getAccount().getFromName();

		// The local name changes right away, before the server answers; the rollback in onFailure
		// undoes it.
		mailpref.getAccount().setFromName(newProfileName);
		mailpref.save();

		// send change-name request to server
		ApiClient.getInstance().updateConfig("Write", "FromName", 0, newProfileName)
				.enqueue(new ApiCallbacks.ApiCallback<ApiResponse>() {
					@Override
					public void onFailure(int responseCode, String responseDomain) {
						// rollback profile name of MailPreference
						mailpref.getAccount().setFromName(oldProfileName);
						mailpref.save();
					}

					@Override
					public void onSuccess(ApiResponse result) {
						if (result.isSuccess()) {
							d_2.c().f(new DrawerEvents.ProfileChangedEvent());
						} else {
							// A response that arrives but reports failure takes the same rollback
							// path as a transport failure.
							onFailure(result.getResultCode(), result.getResultMessage());
						}
					}
				});
		return true;
	}

	private static void onInvalidNameConfirmed(DialogInterface dialog, int which) {

	}

	@Override
	public void onPause() {
		// Runs while editText is still attached, so its window token is valid for hiding the
		// keyboard.
		DeviceUtils.hideKeyboard(editText.getWindowToken());
		super.onPause();
	}

	/**
	 * True if the name has any of '<', '>' or '\'; for example, "Kim <a>" returns true and "Kim A"
	 * returns false.
	 */
	private boolean containsInvalidChars(final String name) {
		if (name.contains("<")) {
			return true;
		} else if (name.contains(">")) {
			return true;
		} else if (name.contains("\\")) {
			return true;
		}

		return false;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Counts length after trimming, so "  Lee " counts as 3 and enables save when the limit is
		// at least 3, while all-space text counts as 0.
		final String trimmedName = StringUtils.trimToEmpty(s.toString());
		final int len = trimmedName.length();
		if (len > 0 && len <= maxNameLength) {
			setSaveButtonEnabled(true);
		} else {
			setSaveButtonEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}
}
