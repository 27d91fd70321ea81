/*
 * Runs the notification settings screen for the current mail account, with everything kept in the
 * account held by the MailPreferences singleton. loadSettings reads that account's
 * NotificationSettings into the toggles and texts. Sound, vibration and quiet-time changes are
 * written to the settings and saved at once. The new-mail on/off switch and the folder/VIP mail
 * type are sent to the server first and stored only after the server reports success. On Android
 * 8.0 and later the sound and vibration rows are hidden and a row opens the system's per-app
 * notification screen. saveSettings re-sends the on/off switch when it differs from the value read
 * at load.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.core.mail.common.utils.DateFormatter;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.TaskOptions;
import com.nhn.pwe.android.core.mail.task.settings.NotificationSettingTask;
import log.Logger;
import toast.ToastUtils;
import account.UserAccount;
import result.TaskResult;
import notification.NewMailType;
import config.NotificationSettings;
import event.MailEventBus;
import event.Events;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class MailSettingNotificationFragment extends SettingBaseFragment {
    /**
     * Log tag passed to Logger for the failure messages below.
     */
    private static final String TAG = "MailSettingNotificationFragment";

    // 무음
    private static final String MUTE_URI = "Mute";
    /**
     * Request code that onActivityResult checks before reading a ringtone-picker result.
     */
    private static final int REQUEST_RINGTONE = 10003;

    /**
     * Selectors carried from the time-text clicks through showTimePicker to setEtiquetteTime. Any
     * value other than TIME_START is treated as the end time.
     */
    private static final int TIME_START = 0;
    private static final int TIME_END = 1;

    /**
     * Notification flag as read in loadSettings, which saveSettings compares with the toggle. It
     * stays false when loadSettings returns early because no token was found.
     */
    private boolean newMailNotificationSaved = false;

    @BindView(R.id.mail_setting_notification_type_sound_layout)
    View soundTypeLayout;

    @BindView(R.id.mail_setting_notification_sound_button)
    ToggleButton soundTypeButton;

    @BindView(R.id.mail_setting_notification_type_sound_name_text_view)
    TextView soundNameText;

    @BindView(R.id.mail_setting_notification_type_sound_list_layout)
    View soundListLayout;

    @BindView(R.id.mail_setting_notification_type_vibration_layout)
    View vibrationTypeLayout;

    @BindView(R.id.mail_setting_notification_vibration_button)
    ToggleButton vibrationTypeButton;

    @BindView(R.id.mail_setting_notification_oreo_notification)
    View oreoNotificationLayout;

    @BindView(R.id.mail_setting_notification_visible_content)
    View contentVisibility;

    /**
     * Not flipped on click. It is set only in loadSettings, or after a successful server call made
     * from a tap.
     */
    @BindView(R.id.mail_setting_notification_new_mail_button)
    ToggleButton newMailNotification;

    @BindView(R.id.mail_setting_notification_new_mail_folder_button)
    ToggleButton newMailOfFolder;

    @BindView(R.id.mail_setting_notification_new_mail_folder_select_image_view)
    View newMailOfFolderSelect;

    @BindView(R.id.mail_setting_notification_new_mail_vip_button)
    ToggleButton newMailOfVip;

    @BindView(R.id.mail_setting_notification_etiquette_unuse_button)
    ToggleButton etiquetteUnuse;

    @BindView(R.id.mail_setting_notification_etiquette_use_button)
    ToggleButton etiquetteUse;

    @BindView(R.id.mail_setting_notification_etiquette_time_start_text_view)
    TextView etiquetteStartTimeText;

    @BindView(R.id.mail_setting_notification_etiquette_time_end_text_view)
    TextView etiquetteEndTimeText;

    @Override
    protected int getTitleResId() {
        return R.string.settings_noti;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.mail_setting_notification_layout, null);

        return view;
    }

    // 1.알림방식 소리 선택시
    @OnClick(R.id.mail_setting_notification_type_sound_layout)
    void onSoundTypeNotification() {
        MailApplication.sendClickLog("set_alm.sound");
        // The button is toggled before it is read, so the stored flag and the enabled state of the
        // sound list both take the new value.
        soundTypeButton.toggle();
        boolean isTypeSound = soundTypeButton.isChecked();
        MailPreferences.getInstance().getAccount().getNotificationSettings().setSoundEnabled(isTypeSound);
        MailPreferences.getInstance().save();

        soundListLayout.setEnabled(isTypeSound);
    }

    @OnClick(R.id.mail_setting_notification_type_sound_list_layout)
    void onSoundList() {
        // Asks the picker for notification sounds and offers both the silent entry and the system
        // default entry.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, MailApplication.getResString(R.string.settings_select_notification_sound));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        String stringUri = MailPreferences.getInstance().getAccount().getNotificationSettings().getSoundUri();
        // A stored mute marker becomes a null existing URI, so the picker has nothing preselected
        // from the stored setting. Any other stored string is parsed as a URI.
        if (MUTE_URI.equals(stringUri)) {
            // 무음시 null로 처리
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(stringUri));
        }

        try {
            // The picked sound comes back through onActivityResult under REQUEST_RINGTONE. If no
            // app can handle the picker intent, a not-supported toast is shown instead.
            getBaseActivity().startActivityForResultFrom(this, REQUEST_RINGTONE, intent);
        } catch (ActivityNotFoundException e) {
            MailApplication.showToast(R.string.read_mail_not_support_device, Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.mail_setting_notification_type_vibration_layout)
    void onVibrationTypeNotification() {
        MailApplication.sendClickLog("set_alm.vibration");
        vibrationTypeButton.toggle();

        MailPreferences.getInstance().getAccount().getNotificationSettings().setVibrationEnabled(vibrationTypeButton.isChecked());
        MailPreferences.getInstance().save();
    }

    // 2.Android OS 알림 설정
    @OnClick(R.id.mail_setting_notification_oreo_notification)
    void onOreoNotification() {
        // Below Android 8.0 this does nothing, and loadSettings hides the row on those versions
        // anyway. Any failure to open the system screen is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String packageName = getBaseActivity().getPackageName();
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                startActivity(intent);
            } catch (Exception e) {
                // ignored.
            }
        }
    }

    // 3.새로운 메일 알림
    @OnClick(R.id.mail_setting_notification_new_mail_layout)
    void onNewMailNotification() {
        MailApplication.sendClickLog("set_alm.new");
        // Sends the opposite of the current toggle. Passing true lets the toggle flip and an
        // accessibility announcement play, but only once the server accepts the change.
        updateNotificationAlarm(!newMailNotification.isChecked(), true);
    }

    @OnClick(R.id.mail_setting_notification_new_mail_folder_layout)
    void onNewMailOfFolder() {
        MailApplication.sendClickLog("set_alm.mailbox");
        // Does nothing when the stored type is already TYPE_FOLDER.
        requestNewMailType(NewMailType.TYPE_FOLDER);
    }

    @OnClick(R.id.mail_setting_notification_new_mail_folder_select_image_view)
    void onNewMailFolderSelect() {
        MailApplication.sendClickLog("set_alm.mailboxlist");
        // Only posts a FolderSelectEvent with the notification-folder target and whether the
        // device is a tablet. This fragment changes no state here.
        MailEventBus.getInstance().post(new Events.FolderSelectEvent(SettingTarget.SETTING_NOTIFICATION_FOLDER,
                DeviceUtils.isTablet(getResources())));
    }

    @OnClick(R.id.mail_setting_notification_new_mail_vip_layout)
    void onNewMailOfVip() {
        MailApplication.sendClickLog("set_alm.vip");
        requestNewMailType(NewMailType.TYPE_VIP);
    }

    // 4.방해금지 모드
    @OnClick(R.id.mail_setting_notification_etiquette_use_layout)
    void onEtiquetteUse() {
        MailApplication.sendClickLog("set_alm.etiquetteon");
        // Updates both etiquette toggles, enables the time texts and saves the flag.
        applyEtiquetteSetting(true);
    }

    @OnClick(R.id.mail_setting_notification_etiquette_unuse_layout)
    void onEtiquetteUnuse() {
        MailApplication.sendClickLog("set_alm.etiquetteoff");
        applyEtiquetteSetting(false);
    }

    @OnClick(R.id.mail_setting_notification_etiquette_time_start_text_view)
    void onEtiquetteStartTime() {
        showTimePicker(TIME_START);
    }

    @OnClick(R.id.mail_setting_notification_etiquette_time_end_text_view)
    void onEtiquetteEndTime() {
        showTimePicker(TIME_END);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful pick may carry a null URI when silent was chosen. applySoundUri stores that
        // case as MUTE_URI.
        if (Activity.RESULT_OK == resultCode && REQUEST_RINGTONE == requestCode) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            applySoundUri(uri == null ? null : uri.toString());
        }
    }

    @Override
    public void saveSettings() {
        // The toggle changes only after a tap is confirmed by the server, so a difference here
        // triggers a server call. Passing false means a successful call updates only the stored
        // flag, not the screen.
        boolean setting = newMailNotification.isChecked();
        if (newMailNotificationSaved != setting) {
            updateNotificationAlarm(setting, false);
        }

        super.saveSettings();
    }

    /**
     * Preference로 부터 저장된 정보를 읽어와 화면을 준비한다.
     *
     * @param savedInstanceState 이전 정보
     */
    @Override
    public void loadSettings(Bundle savedInstanceState, boolean accessible) {
        // The base class loads its own state first, before the version check and the account read.
        super.loadSettings(savedInstanceState, accessible);

        // Android 8.0 이상인 경우 시스템 알림 설정을 따름 (소리/진동 설정 메뉴 숨김)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            soundTypeLayout.setVisibility(View.GONE);
            vibrationTypeLayout.setVisibility(View.GONE);
            oreoNotificationLayout.setVisibility(View.VISIBLE);
        } else {
            soundTypeLayout.setVisibility(View.VISIBLE);
            vibrationTypeLayout.setVisibility(View.VISIBLE);
            oreoNotificationLayout.setVisibility(View.GONE);
        }

        // 클라이언트 설정 로딩
        UserAccount userAccount = MailPreferences.getInstance().getAccount();

        // 토큰정보가 하나도 없는 경우 : 토큰 로딩 실패
        if (userAccount == null || (StringUtils.isEmpty(userAccount.getPushId()) &&
                StringUtils.isEmpty(userAccount.getUnregisteredToken()))) {
            // Returning here skips filling every widget. Toggles keep their layout defaults and
            // newMailNotificationSaved stays false.
            Logger.i(TAG, "Device token is invalid ("
                    + (userAccount == null ? "account is null" :
                    ("nPushId : " + userAccount.getPushId()
                            + ", unregistered token : " + userAccount.getUnregisteredToken())));
            ToastUtils.show(getBaseActivity(), R.string.load_push_state_failed,
                    Toast.LENGTH_SHORT);
            return;
        }

        // 메일 알림 설정
        newMailNotificationSaved = userAccount.isNotificationEnabled();
        newMailNotification.setChecked(newMailNotificationSaved);
        // Notification content options are shown only while new-mail notifications are on.
        contentVisibility.setVisibility(newMailNotificationSaved ? View.VISIBLE : View.GONE);

        NotificationSettings settings = userAccount.getNotificationSettings();

        // 메일 알림(폴더/VIP) 설정
        updateNewMailType(settings.getNewMailType());

        // 방해 금지 모드 설정
        applyEtiquetteSetting(settings.isEtiquetteEnabled());

        // 알림 타입(소리/진동) 설정
        soundTypeButton.setChecked(settings.isSoundEnabled());
        vibrationTypeButton.setChecked(settings.isVibrationEnabled());

        // Besides setting the sound name, this rewrites the stored URI in normalised form and
        // saves it.
        applySoundUri(settings.getSoundUri());

        // The sound list can be used only while sound is enabled.
        soundListLayout.setEnabled(settings.isSoundEnabled());

        // 방해 금지 모드 시간 설정
        etiquetteStartTimeText.setText(DateFormatter.formatTimeText(settings.getEtiquetteStartTime()));
        // Stored times are strings, and DateFormatter turns them into display text.
        etiquetteEndTimeText.setText(DateFormatter.formatTimeText(settings.getEtiquetteEndTime()));
    }

    /**
     * Keeps the use and unuse toggles mutually exclusive, enables the two time texts only while
     * quiet mode is on, then stores the flag and saves. It is used both when loading and when the
     * user taps.
     */
    private void applyEtiquetteSetting(boolean etiquetteSetting) {
        etiquetteUnuse.setChecked(!etiquetteSetting);
        etiquetteUse.setChecked(etiquetteSetting);

        etiquetteStartTimeText.setEnabled(etiquetteSetting);
        etiquetteEndTimeText.setEnabled(etiquetteSetting);

        MailPreferences.getInstance().getAccount().getNotificationSettings().setEtiquetteEnabled(etiquetteSetting);
        MailPreferences.getInstance().save();
    }

    /**
     * Sends the new-mail on/off flag to the server through NotificationSettingTask, which requires
     * the network precondition. If the account or a token is missing, it logs, shows the failure
     * toast and changes nothing. The stored flag changes only on success, and the screen changes
     * only when accessible is true.
     */
    private void updateNotificationAlarm(final boolean noti, final boolean accessible) {
        UserAccount userAccount = MailPreferences.getInstance().getAccount();

        if (userAccount == null) {
            Logger.i(TAG, "setNotificationAlarm failed : account is null");
            MailApplication.showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
            return;
        }

        // Uses the unregistered token when one exists, and otherwise falls back to the push id.
        // For example, an empty unregistered token and a push id of "x" send "x".
        String token = userAccount.getUnregisteredToken();
        if (StringUtils.isEmpty(token)) {
            // 미등록 토큰이 없으면 nPushId 로 다시 시도
            token = userAccount.getPushId();
        }

        if (StringUtils.isEmpty(token)) {
            Logger.i(TAG, "setNotificationAlarm failed : all token is null");
            MailApplication.showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
            return;
        }

        new NotificationSettingTask(token, noti)
                .addPrecondition(TaskOptions.ApiTaskPrecondition.PRECONDITION_NETWORK)
                .setCallback(new MailTask.TaskCallback<ApiResponse>() {
                    @Override
                    public void onTaskResult(int requestId, TaskResult taskResult, ApiResponse result) {

                        // Treats a failed task, a null response or a response the server marked
                        // unsuccessful the same way. Preferences are left as they were and a toast
                        // is shown.
                        if (!taskResult.isSuccess() || result == null || !result.isSuccess()) {
                            Logger.i(TAG, "setNotificationAlarm failed : task failed");
                            MailApplication.showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
                            return;
                        }

                        // Only the tap path moves the toggle, shows or hides the content options
                        // and announces "receive new mail" plus the opened or closed text on that
                        // content view.
                        if (accessible) {
                            newMailNotification.setChecked(noti);
                            contentVisibility.setVisibility(noti ? View.VISIBLE : View.GONE);

                            String onOff = noti ? MailApplication.getResString(R.string.app_accessible_sub_menu_opened) :
                                    MailApplication.getResString(R.string.app_accessible_sub_menu_closed);
                            String desc = MailApplication.getResString(R.string.settings_receive_new_mail) + onOff;

                            AccessibilityUtils.announce(
                                    rootView.findViewById(R.id.mail_setting_notification_visible_content), desc);
                        }

                        // Reads the account from the singleton again instead of the one captured
                        // before the call.
                        MailPreferences.getInstance().getAccount().setNotificationEnabled(noti);
                        MailPreferences.getInstance().save();
                    }
                }).executeTask();
    }

    /**
     * Normalises a sound URI string, shows its name and stores it. Null or "mute" in any letter
     * case shows the silent label and stores MUTE_URI. A URI that RingtoneManager can resolve
     * shows that ringtone's title. A URI it cannot resolve shows the default-bell label but is
     * still stored as given. The preferences are saved in every case.
     */
    private void applySoundUri(String uriString) {
        Uri uri = uriString == null || MUTE_URI.equalsIgnoreCase(uriString)
                ? null : Uri.parse(uriString);

        NotificationSettings settings = MailPreferences.getInstance().getAccount().getNotificationSettings();

        // The same URI is looked up through RingtoneManager up to three times on this path.
        if (uri != null && RingtoneManager.getRingtone(MailApplication.getAppContext(), uri) != null) {
            soundNameText.setText(RingtoneManager.getRingtone(MailApplication.getAppContext(), uri).getTitle(MailApplication.getAppContext()));
            settings.setSoundUri(uri.toString());
        } else if (uri != null && RingtoneManager.getRingtone(MailApplication.getAppContext(), uri) == null) {
            soundNameText.setText(MailApplication.getResString(R.string.settings_noti_method_default_bell));
            settings.setSoundUri(uri.toString());
        } else {
            soundNameText.setText(MailApplication.getResString(R.string.settings_notification_sound_slient));
            settings.setSoundUri(MUTE_URI);
        }

        MailPreferences.getInstance().save();
    }

    // 방해 금지 모드 시간 설정 팝업
    private void showTimePicker(final int timeSetting) {
        // The picker opens at the current time of day in 24-hour mode, not at the stored etiquette
        // time.
        Calendar cal = Calendar.getInstance();

        try {
            // The lambda keeps the start/end selector so the picked time goes to the right field.
            // Any exception while creating or showing the dialog is ignored.
            TimePickerDialog timePicker = new TimePickerDialog(
                    getBaseActivity(),
                    (view, hourOfDay, minute) -> onTimePicked(timeSetting, view,
                            hourOfDay, minute),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

            timePicker.show();
        } catch (Exception e) {
            // ignore
        }
    }

    private void onTimePicked(int timeSetting, TimePicker view, int hourOfDay,
                              int minute) {
        setEtiquetteTime(timeSetting, hourOfDay, minute);
    }

    /**
     * Shows the picked time through DateFormatter.formatTime and stores it as hour and minute
     * joined by a colon, without zero padding. For example, 9 and 5 are stored as "9:5". The
     * preferences are saved afterwards.
     */
    public void setEtiquetteTime(int timeSetting, int hourOfDay, int minute) {

        NotificationSettings settings = MailPreferences.getInstance().getAccount().getNotificationSettings();

        if (timeSetting == TIME_START) {
            etiquetteStartTimeText.setText(DateFormatter.formatTime(hourOfDay, minute));
            settings.setEtiquetteStartTime(hourOfDay + ":" + minute);
        } else {
            etiquetteEndTimeText.setText(DateFormatter.formatTime(hourOfDay, minute));
            settings.setEtiquetteEndTime(hourOfDay + ":" + minute);
        }
        MailPreferences.getInstance().save();
    }


    /**
     * Updates only the display. The folder toggle is checked for any non-VIP type, the folder
     * selector is enabled only for exactly TYPE_FOLDER, and the VIP toggle follows isVip.
     */
    private void updateNewMailType(final NewMailType type) {
        NewMailType newMailType = type == null ? NewMailType.TYPE_FOLDER : type;

        newMailOfFolder.setChecked(!newMailType.isVip());
        newMailOfFolderSelect.setEnabled(newMailType == NewMailType.TYPE_FOLDER);
        newMailOfVip.setChecked(newMailType.isVip());
    }

    /**
     * Sends the chosen type together with the joined notification folder ids, skipping the call if
     * that type is already stored. On success it stores the type, saves and refreshes the toggles.
     * An unsuccessful response is routed to onFailure, which shows a toast and leaves everything
     * unchanged.
     */
    public void requestNewMailType(final NewMailType type) {
        final MailPreferences prefs = MailPreferences.getInstance();
        final NotificationSettings settings = prefs.getAccount().getNotificationSettings();
        if (settings.getNewMailType() == type) {
            return;
        }

        ApiClient.getMailApi().updateNewMailNotificationType(type.getValue(), FolderIdUtils.joinIds(settings.getNotificationFolders()))
                .enqueue(new ApiCallbacks.ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {

                        if (!data.isSuccess()) {
                            onFailure(data.getCode(), data.getMessage());
                            return;
                        }

                        settings.setNewMailType(type);
                        prefs.save();

                        // 표시 타입반영
                        MailSettingNotificationFragment.this.updateNewMailType(type);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        MailApplication.showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
                    }
                });
    }
}
