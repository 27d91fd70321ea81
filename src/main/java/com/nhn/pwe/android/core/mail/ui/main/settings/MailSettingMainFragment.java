/*
 * Shows the top-level settings screen with the signed-in account's profile and entries for the
 * profile, general, notification, help and program info pages. Most entry clicks record a tracker
 * page and post an OpenSettingEvent on the EventBus, carrying the target page and whether the
 * device is in landscape, and the event's subscriber does the navigation. The help entry opens a
 * web page instead. The layout and the info icon depend on orientation, and the icon also shows
 * whether a newer app version is recorded. refreshProfile fills in the name and address, loads the
 * profile image with a background task, and runs again each time the hidden fragment is shown.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.resources.ImageResizer;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.common.utils.AppVersionUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.ToastUtils;
import com.nhn.pwe.android.core.mail.model.contacts.ProfileInfo;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.model.preferences.PreferenceStore;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.profile.ProfileImageTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;

import account.UserAccount;
import result.TaskResult;

import org.apache.commons.lang3.StringUtils;

import event.EventBus;
import event.Events;

public class MailSettingMainFragment extends SettingBaseFragment {

    /**
     * Always hidden in onViewReady.
     */
    @BindView(R.id.mail_setting_dev_mode_token_info) TextView activeTokenInfo;

    @BindView(R.id.mail_setting_login_image_view) ImageView profileImage;

    @BindView(R.id.mail_setting_login_name_text_view) TextView nameText;

    @BindView(R.id.mail_setting_login_email_text_view) TextView emailText;

    @BindView(R.id.mail_setting_info_text_view) TextView infoText;

    @OnClick(R.id.mail_setting_login_layout)
    void onLogin() {
        MailApplication.sendTrackerPage("set.profile");

        // Orientation is read from the hosting activity's resources at click time and sent along
        // with the event.
        boolean isLandscapeMode = DeviceUtils.isLandscape(getActivity().getResources());
        EventBus.getDefault().post(new Events.OpenSettingEvent(SettingPage.SETTING_PROFILE, isLandscapeMode));
    }

    @OnClick(R.id.mail_setting_normal_layout)
    void onNormal() {
        MailApplication.sendTrackerPage("set.general");

        boolean isLandscapeMode = DeviceUtils.isLandscape(getActivity().getResources());
        EventBus.getDefault().post(new Events.OpenSettingEvent(SettingPage.SETTING_NORMAL, isLandscapeMode));
    }

    @OnClick(R.id.mail_setting_notification_layout)
    void onNotification() {
        MailApplication.sendTrackerPage("set.notice");

        boolean isLandscapeMode = DeviceUtils.isLandscape(getActivity().getResources());
        EventBus.getDefault().post(new Events.OpenSettingEvent(SettingPage.SETTING_NOTIFICATION, isLandscapeMode));
    }

    @OnClick(R.id.mail_setting_help_layout)
    void onHelp() {
        MailApplication.sendTrackerPage("set.help");
        // Help is the only entry that opens a URL rather than posting an event.
        ToastUtils.openUrl(MailApplication.getString2(R.string.mailUrlHelp), true);
    }

    @OnClick(R.id.mail_setting_info_layout)
    void onInfo() {
        MailApplication.sendTrackerPage("set.programinfo");

        boolean isLandscapeMode = DeviceUtils.isLandscape(getActivity().getResources());
        EventBus.getDefault().post(new Events.OpenSettingEvent(SettingPage.SETTING_INFO, isLandscapeMode));
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view;
        // The landscape layout is used only in landscape outside multi-window mode. A landscape
        // split screen gets the portrait layout.
        if (DeviceUtils.isLandscape(MailApplication.getAppResources()) && !DeviceUtils.isInMultiWindowMode(getActivity())) {
            view = inflater.inflate(R.layout.mail_setting_main_layout_land, null);
        } else {
            view = inflater.inflate(R.layout.mail_setting_main_layout, null);
        }

        return view;
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, boolean isActivityCreated) {
        super.onViewReady(savedInstanceState, isActivityCreated);

        activeTokenInfo.setVisibility(View.GONE);
        int newVersion = PreferenceStore.getInstance().getLatestVersionCode();
        Drawable infoIcon;

        // Example: installed code 125 with latest code 125 gives the old icon, while installed 120
        // with latest 125 gives the new icon.
        if (AppVersionUtils.getVersionCode(MailApplication.getAppContext()) >= newVersion) {
            infoIcon = MailApplication.getAppResources().getDrawable(R.drawable.mail_setting_main_info_old_selector);
        } else {
            infoIcon = MailApplication.getAppResources().getDrawable(R.drawable.mail_setting_main_info_new_selector);
        }

        // The icon goes left of the text in landscape and above it otherwise, judged by
        // orientation alone.
        if (DeviceUtils.isLandscape(getResources())) {
            infoText.setCompoundDrawablesWithIntrinsicBounds(infoIcon, null, null, null);
        } else {
            infoText.setCompoundDrawablesWithIntrinsicBounds(null, infoIcon, null, null);
        }

        refreshProfile();
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting_setting_title;
    }

    /**
     * 프로파일 정보를 새로고침한다.
     */
    public void refreshProfile() {
        final UserAccount account = MailPreferences.getInstance().getCurrentAccount();
        // With no current account, the name, address and image keep whatever they last showed.
        if (account == null) {
            return;
        }

        String accountName = account.getName();
        // A null, empty or whitespace-only name is replaced by the no-name label.
        if (StringUtils.trimToNull(accountName) == null) {
            accountName = MailApplication.getString2(R.string.write_no_name_label);
        }

        nameText.setText(accountName);
        emailText.setText(AddressFormatUtils.format(account.getEmailAddress()));

        // The image and profile data arrive later through the callback.
        final ProfileImageTask task = new ProfileImageTask(account);
        task.setCallback(new MailTask.TaskCallback<ProfileInfo>() {
            @Override
            public void onTaskComplete(int mode, TaskResult result, ProfileInfo profileInfo) {
                // On failure the current image and the stored profile data are left as they are.
                if (result.isSuccess()) {
                    if (profileInfo.getImage() != null) {
                        // The image is turned into a drawable through ImageResizer with a size
                        // argument of 100.0f.
                        profileImage.setImageDrawable(ImageResizer.createDrawable(MailApplication.getAppContext(), profileInfo.getImage(), 100.0f));
                    }

                    if (profileInfo.getProfileData() != null) {
                        // Profile data is copied onto the account object and persisted by saving
                        // MailPreferences.
                        account.setProfileData(profileInfo.getProfileData());
                        MailPreferences.getInstance().save();
                    }
                }
            }
        }).execute();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // The style is set before update so the refreshed action bar uses it.
        getActionBarController().setStyle(ActionBarController.Style.STYLE_DISCARD);
        getActionBarController().update();
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes this fragment through the navigator and reports the press as handled.
        getBaseActivity().getFragmentNavigator().finishFragment(this);
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that becomes visible again refreshes its profile. The isAdded check skips the
        // refresh when the fragment is not attached.
        if (isAdded() && !hidden) {
            refreshProfile();
        }
    }
}
