/*
 * Mail notification settings screen: it loads the current account's new-message flag and
 * NotificationSetting into toggles and labels, then keeps them in step as the user taps rows,
 * picks a ringtone or sets quiet-hour times. Taps reach onClick, which hands off to small helpers
 * that flip a toggle and write the change into the object returned by getNotiSetting. The new-mail
 * flag and the notification type are also posted as MailSettingEvents, and failure callbacks undo
 * them. Sound, vibration, quiet hours and ringtone are changed in place on the account's setting
 * and persisted through saveAccount. firstIsNewNoti holds the last new-mail value already posted,
 * so onViewDestroying sends only a change still pending.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.NotificationSetting;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class MailSettingNotificationContainer extends MailSettingBaseContainer implements View.OnClickListener {

	/**
	 * Picker kinds passed to showTimePickerDialog and handed back to onPickerTimeSet; any value
	 * other than PICKER_TIME_START is treated there as the end time.
	 */
	private static final int PICKER_TIME_START = 0;
	private static final int PICKER_TIME_END = 1;
	private StatsService statsService = CommonServiceProvider.getStatsService();

	private boolean firstIsNewNoti = false;
	/**
	 * Stored in place of a ringtone URI to mean silent; setRingtone matches it ignoring case,
	 * showRingtonePicker matches it exactly.
	 */
	public static final String NOTIFICAION_RINGTONE_MUTE = "Mute";

	@Override
	protected View onCreateContainerView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.mail_setting_notification_layout,
				container);
	}

	@Override
	protected MailSettingMode getMode() {
		return MailSettingMode.SETTING_NOTIFICATION;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		initClickListener();
		initAccountConfigView();
	}

	private void initAccountConfigView() {
		NotificationSetting notiSetting = getNotiSetting();

		// Without an NPush id the method stops after the toast, so no toggle or label is filled
		// from the account and the layout defaults stay on screen.
		if (StringUtils.isEmpty(AccountServiceProvider.getAccountService().getAccount().getNPushId())) {
			MailToast.showToast(getActivityContext(), R.string.load_push_state_failed, Toast.LENGTH_SHORT);
			return;
		}

		
		// Remembered so that onViewDestroying posts the new-mail alarm event only when the final
		// toggle state differs from the last value already applied.
		firstIsNewNoti = AccountServiceProvider.getAccountService().getAccount().isNewMessage();
		((ToggleButton) findViewById(R.id.mailSettingNotificationNewMailToggle)).setChecked(firstIsNewNoti);
		// The block of sub-options is shown only while new-mail alarms are on.
		findViewById(R.id.mailSettingNotificationVisibleContent).setVisibility(firstIsNewNoti ? View.VISIBLE : View.GONE);
		

		// 푸시알림
		
		setNotificaionType(notiSetting.getNotificationType());
		// setEtiqucketUse also writes the flag back into the setting, here the same value it just
		// read; setRingtone at the end of this list normalises the ringtone and calls saveAccount,
		// so opening the screen saves the account.
		setEtiqucketUse(notiSetting.isEtiquetteTimeSet());
		setToggleButton(R.id.mailSettingNotificationSoundToggle,notiSetting.isUseRing());
		setToggleButton(R.id.mailSettingNotificationVibrationToggle, notiSetting.isUseVibration());
		setRingtone(notiSetting.getRingtone());
		
		// The ringtone row is enabled only while sound is on, the same rule
		// toggleNotificationSound applies later.
		findViewById(R.id.mailSettingNotificationTypeSoundBoxLayout).setEnabled(notiSetting.isUseRing());
		
		((TextView) findViewById(R.id.mailSettingNotificationEtiquetteTimeStartTextView))
			.setText(DateUtils.convertTimeFormat(notiSetting.getStartEtiqutteTime()));
		((TextView) findViewById(R.id.mailSettingNotificationEtiquetteTimeEndTextView))
			.setText(DateUtils.convertTimeFormat(notiSetting.getEndEtiqutteTime()));
	}

	/**
	 * Every read and write in this class goes through this object on the current account, so
	 * changes are made to the account in place and persisted by the saveAccount calls here.
	 */
	private NotificationSetting getNotiSetting() {
		return AccountServiceProvider.getAccountService().getAccount().getNotificationSetting();
	}

	private void initClickListener() {
		findViewById(R.id.mailSettingNotificationNewMailLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationVisibleContent).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationNewMailFolderLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationNewMailFolderSelectImageView).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationNewMailVipLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationTypeSoundLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationTypeSoundBoxLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationTypeVibrationLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationEtiquetteNonUseLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationEtiquetteUseLayout).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationEtiquetteTimeStartTextView).setOnClickListener(this);
		findViewById(R.id.mailSettingNotificationEtiquetteTimeEndTextView).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Most branches log a click statistic before acting; the ringtone row and the two time
		// fields do not. The folder and VIP branches update the toggles and post
		// SetNotificaionType but do not write the type into getNotiSetting here; if the change
		// fails, onSetNotificationTypeFailed restores both.
		int id = view.getId();
		
		if (id == R.id.mailSettingNotificationNewMailLayout) {
			statsService.sendNclicks("set_alm.new");
			toggleNewMailSetting();
		} else if (id == R.id.mailSettingNotificationNewMailFolderLayout) {
			statsService.sendNclicks("set_alm.mailbox");
			setNotificaionType(NotificationType.TYPE_FOLDER);
			postEvent(new MailSettingEvent.SetNotificaionType(getMode(), NotificationType.TYPE_FOLDER));
		} else if (id == R.id.mailSettingNotificationNewMailVipLayout) {
			statsService.sendNclicks("set_alm.vip");
			setNotificaionType(NotificationType.TYPE_VIP);
			postEvent(new MailSettingEvent.SetNotificaionType(getMode(), NotificationType.TYPE_VIP));
		} else if(id == R.id.mailSettingNotificationNewMailFolderSelectImageView) {
			statsService.sendNclicks("set_alm.mailboxlist");
			Activity activity = getBoundActivity();
			// The folder selection screen opens only while the container is bound to an activity,
			// whose resources decide the wide-screen flag.
			if (activity != null) {
				postEvent(new FragmentsEvent.OpenSettingFragmentEvent(MailSettingMode.SETTING_NOTIFICATION_FOLDER, UIUtils.isWideScreen(activity.getResources())));
			}
		} else if(id == R.id.mailSettingNotificationTypeSoundLayout) {
			
			statsService.sendNclicks("set_alm.sound");

			toggleNotificationSound();
		} else if(id == R.id.mailSettingNotificationTypeVibrationLayout) {
			statsService.sendNclicks("set_alm.vibration");

			toggleNotificationVibration();
		} else if(id == R.id.mailSettingNotificationTypeSoundBoxLayout) {

			showRingtonePicker();
			
		} else if(id == R.id.mailSettingNotificationEtiquetteNonUseLayout) {
			
			statsService.sendNclicks("set_alm.etiquetteoff");
			
			setEtiqucketUse(false);
		} else if(id == R.id.mailSettingNotificationEtiquetteUseLayout) {
			
			statsService.sendNclicks("set_alm.etiquetteon");
			
			setEtiqucketUse(true);
		} else if(id == R.id.mailSettingNotificationEtiquetteTimeStartTextView) {
			showTimePickerDialog(PICKER_TIME_START);
		} else if(id == R.id.mailSettingNotificationEtiquetteTimeEndTextView) {
			showTimePickerDialog(PICKER_TIME_END);
		}
	}

	/**
	 * Flips the toggle, shows or hides the sub-options, writes the flag to the account, and
	 * announces the label with an opened or closed suffix for accessibility. It then posts the
	 * alarm event and records the value as sent, so onViewDestroying will not post it again.
	 */
	private void toggleNewMailSetting() {
		// 새메일
		boolean isChecked = toggleButton(R.id.mailSettingNotificationNewMailToggle);
		findViewById(R.id.mailSettingNotificationVisibleContent).setVisibility(
				isChecked ? View.VISIBLE : View.GONE);
		AccountServiceProvider.getAccountService().getAccount().setNewMessage(isChecked);
		String isChecked_str_sub = isChecked ? (getResources().getString(R.string.app_accessible_sub_menu_opened)):
            (getResources().getString(R.string.app_accessible_sub_menu_closed));
        String isChecked_str = (getResources().getString(R.string.settings_receive_new_mail) + isChecked_str_sub);
    	AccessibilityUtils.announce(findViewById(R.id.mailSettingNotificationVisibleContent), isChecked_str);
		
		postEvent(new MailSettingEvent.SetNotificaionAlarm(getMode(), isChecked));
		firstIsNewNoti = isChecked;
	}

	private void toggleNotificationSound() {
		boolean isChecked = toggleButton(R.id.mailSettingNotificationSoundToggle);
		
		// Turning sound off disables the ringtone row, so the picker cannot be opened until sound
		// is on again.
		findViewById(R.id.mailSettingNotificationTypeSoundBoxLayout).setEnabled(isChecked);
		
		getNotiSetting().setUseRing(isChecked);
		
	}

	private void toggleNotificationVibration() {
		
		boolean isChecked = toggleButton(R.id.mailSettingNotificationVibrationToggle);
		
		getNotiSetting().setUseVibration(isChecked);
	}

	/**
	 * A null type falls back to TYPE_FOLDER. Exactly one of the two toggles ends up checked, and
	 * the folder selector is enabled only for TYPE_FOLDER; for example TYPE_VIP leaves the folder
	 * toggle off, the VIP toggle on and the selector disabled.
	 */
	private void setNotificaionType(NotificationType type) {
		if (type == null) {
			type = NotificationType.TYPE_FOLDER;
		}
		setToggleButton(R.id.mailSettingNotificationNewMailFolderToggle, !type.isNotificaionVIP());
		setToggleButton(R.id.mailSettingNotificationNewMailVipToggle, type.isNotificaionVIP());

		findViewById(R.id.mailSettingNotificationNewMailFolderSelectImageView).setEnabled(
			type == NotificationType.TYPE_FOLDER);
	}

	/**
	 * The two toggles act as a radio pair; the start and end time fields are enabled only while
	 * quiet hours are on.
	 */
	private void setEtiqucketUse(boolean enable) {
		setToggleButton(R.id.mailSettingNotificationEtiquetteNonUseToggle, !enable);
		setToggleButton(R.id.mailSettingNotificationEtiquetteUseToggle, enable);
		findViewById(R.id.mailSettingNotificationEtiquetteTimeStartTextView).setEnabled(enable);
		findViewById(R.id.mailSettingNotificationEtiquetteTimeEndTextView).setEnabled(enable);
		
		getNotiSetting().setEtiquette(enable);
	}

	/**
	 * Flips the toggle and returns its new state, which callers copy into the model.
	 */
	private boolean toggleButton(int layoutId) {
		ToggleButton toggleButton = (ToggleButton) findViewById(layoutId);
		toggleButton.toggle();
		return toggleButton.isChecked();
	}

	private void setToggleButton(int layoutId, boolean isWhat) {
		ToggleButton toggleButton = (ToggleButton) findViewById(layoutId);
		toggleButton.setChecked(isWhat);
	}

	private void showRingtonePicker() {

		// Saves before another activity takes over the screen, so edits made so far are persisted.
		AccountServiceProvider.getAccountService().saveAccount();
		
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				getString(R.string.settings_select_notification_sound));
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		String account_ring = AccountServiceProvider.getAccountService().getAccount().getNotificationSetting().getRingtone();
		// The stored mute marker is passed as a null existing URI; any other stored string is
		// parsed as the currently selected URI.
		if(NOTIFICAION_RINGTONE_MUTE.equals(account_ring)) {
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
		} else {
			Uri uri = Uri.parse(account_ring);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		}
		
		try {
			// Request code 10003 is matched in onActivityResult; if no activity on the device
			// handles the picker intent, a toast is shown instead.
			openActivityForResult(10003, intent);
		} catch (ActivityNotFoundException ex) {
			showToast(R.string.read_mail_not_support_device, Toast.LENGTH_SHORT);
        }
        
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves the stored ringtone as it was.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		
		if(requestCode == 10003) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// When the picker returns no URI, null is passed on, and setRingtone stores that as
			// the mute marker.
			String pickedRingtone = uri != null ? uri.toString(): null;
			
			setRingtone(pickedRingtone);
		}
	}
	
	/**
	 * Three outcomes: null or "Mute" shows the silent label and stores the marker; a URI
	 * RingtoneManager can resolve shows that ringtone's title and stores the URI; an unresolvable
	 * URI shows the default-bell label but still stores the URI. Every call ends with saveAccount.
	 */
	private void setRingtone (String uriStr) {

		Uri value;
		
		if (uriStr == null || NOTIFICAION_RINGTONE_MUTE.equalsIgnoreCase(uriStr)) {
			value = null;
		} else {
			value = Uri.parse(uriStr);
		}
		
		TextView view = (TextView)findViewById(R.id.mailSettingNoticationTypeSoundTextView);
		
		if(value != null && RingtoneManager.getRingtone(getApplicationContext(), value) != null) {
			view.setText(RingtoneManager.getRingtone(getApplicationContext(), value).getTitle(getApplicationContext()));
			getNotiSetting().setRingtone(value.toString());
		}else if(value != null && RingtoneManager.getRingtone(getApplicationContext(), value) == null){
			view.setText(getString(R.string.settings_noti_method_default_bell));
			getNotiSetting().setRingtone(value.toString());
		} else {
			view.setText(getString(R.string.settings_notification_sound_slient));
			getNotiSetting().setRingtone(NOTIFICAION_RINGTONE_MUTE);
		}
		
		
		AccountServiceProvider.getAccountService().saveAccount();
	}
	
	private void showTimePickerDialog(final int pickerType) {
		
		
		// Saves before the dialog opens. The picker starts at the current clock time in 24-hour
		// mode, not at the stored quiet-hour time, and any exception while building or showing it
		// is swallowed, so no dialog appears.
		AccountServiceProvider.getAccountService().saveAccount();
		
		Calendar cal = Calendar.getInstance();
		try {
			new TimePickerDialog(getBoundActivity(),  new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					onPickerTimeSet(pickerType, hourOfDay, minute);
				}
			}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Times are stored as hour, colon, minute with no zero padding; for example 7:05 is saved as
	 * "7:5". Only the label is formatted by DateUtils.
	 */
	public void onPickerTimeSet(int pickerType, int hourOfDay, int minute) {
	
		if (pickerType == PICKER_TIME_START) {
			((TextView) findViewById(R.id.mailSettingNotificationEtiquetteTimeStartTextView))
			.setText(DateUtils.convertTimeFormat(hourOfDay, minute));
			getNotiSetting().setStartEtiqutteTime(hourOfDay + ":" + minute);
		} else {
			((TextView) findViewById(R.id.mailSettingNotificationEtiquetteTimeEndTextView))
			.setText(DateUtils.convertTimeFormat(hourOfDay, minute));
			getNotiSetting().setEndEtiqutteTime(hourOfDay + ":" + minute);
		}
	}

	@Override
	public void onViewDestroying() {
		ToggleButton toggleButton = (ToggleButton) findViewById(R.id.mailSettingNotificationNewMailToggle);
		// The event is posted only if the toggle differs from the last value posted or restored,
		// which covers a state changed without going through toggleNewMailSetting.
		if (firstIsNewNoti != toggleButton.isChecked()) {
			postEvent(new MailSettingEvent.SetNotificaionAlarm(getMode(), toggleButton.isChecked()));
		}
		
		AccountServiceProvider.getAccountService().saveAccount();
		
		super.onViewDestroying();
	}

	@Override
	public void onSetNewMailNotificationFailed(boolean isUse) {
		showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
		
		//새메일 알림 설정 변경 실패 시 원상복구
		setToggleButton(R.id.mailSettingNotificationNewMailToggle, !isUse);
		findViewById(R.id.mailSettingNotificationVisibleContent).setVisibility(isUse ? View.GONE : View.VISIBLE);
		AccountServiceProvider.getAccountService().getAccount().setNewMessage(!isUse);
		firstIsNewNoti = !isUse;
	}

	@Override
	public void onSetNotificationTypeFailed(NotificationType type) {
		showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
		
		//새메일 알림 유형 설정 변경 실패 시 원상복구
		getNotiSetting().setNotificaionType(type.reverseType());
		setNotificaionType(type.reverseType());
	}

	@Override
	protected int getTitleStringResourceId() {
		return R.string.settings_noti;
	}

}
