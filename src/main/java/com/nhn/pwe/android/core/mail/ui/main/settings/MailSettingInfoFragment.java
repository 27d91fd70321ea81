/*
 * Shows the program information screen: the installed version name, an upgrade button when a newer
 * version is recorded in preferences, links that open fixed web pages, and a license dialog.
 * onViewReady chooses between the upgrade button and the up-to-date label using the stored upgrade
 * URL and latest version code. The license text is read from a raw resource on a background
 * AsyncTask and shown in a dialog once loading finishes on the main thread.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AppVersionUtils;
import com.nhn.pwe.android.core.mail.common.utils.ToastUtils;
import com.nhn.pwe.android.core.mail.model.preferences.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MailSettingInfoFragment extends SettingBaseFragment {

    @BindView(R.id.mail_setting_info_upgrade_button) Button upgradeButton;

    @BindView(R.id.mail_setting_info_latest_version_text_view) TextView latestText;

    @BindView(R.id.mail_setting_info_version_text_view) TextView currentVersionLabel;

    @BindView(R.id.mail_setting_info_current_version_text_view) TextView currentVersionText;

    /**
     * Read from PreferenceStore in onViewReady. While it is null the upgrade button stays hidden,
     * and onUpgrade opens nothing.
     */
    private String upgradeUrl = null;

    /**
     * Reads the bundled license resource off the main thread, then shows it in an AlertDialog
     * built from the license layout.
     */
    private class LicenseLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(final Void... params) {
            InputStream inputStream = MailApplication.getAppResources().openRawResource(R.raw.license);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int i = -1;
            try {
                // Copies one byte at a time until read returns -1 at the end of the stream.
                while ((i = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(i);
                }
                // The collected bytes are decoded with the platform default charset.
                String license = byteArrayOutputStream.toString();

                inputStream.close();

                return license;
            } catch (IOException e) {
                // On a read error the result is null, so the dialog still opens but with empty
                // text.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. getBaseActivity supplies the context
            // both for inflating the layout and for building the dialog.
            View view = View.inflate(getBaseActivity(), R.layout.mail_setting_info_license, null);
            TextView licenseText = (TextView) view.findViewById(R.id.mail_setting_info_license_text_view);

            licenseText.setText(result);

            AlertDialog dialog = new AlertDialog.Builder(getBaseActivity()).setView(view).create();
            dialog.show();

            super.onPostExecute(result);
        }
    }

    @OnClick(R.id.mail_setting_info_upgrade_button)
    void onUpgrade() {
        // The tracker page is sent even when no upgrade URL is stored.
        MailApplication.sendTrackerPage("set_prm.update");

        if (upgradeUrl != null) {
            ToastUtils.openUrl(upgradeUrl, true);
        }
    }

    @OnClick(R.id.mail_setting_info_open_web_button)
    void onOpenWeb() {
        ToastUtils.openUrl(MailApplication.getString2(R.string.naver_url), true);
    }

    @OnClick(R.id.mail_setting_info_all_apps_button)
    void onAllApps() {
        ToastUtils.openUrl(MailApplication.getString2(R.string.naver_app_url), true);
    }

    @OnClick(R.id.mail_setting_info_privacy_policy_button)
    void onPrivacyPolicy() {
        ToastUtils.openUrl(MailApplication.getString2(R.string.naver_privacy_policy_url), true);
    }

    @OnClick(R.id.mail_setting_info_license_button)
    void onLicense() {
        // A new task instance is needed for each click because an AsyncTask can be executed only
        // once.
        new LicenseLoadTask().execute();
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_program_info;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.mail_setting_info_layout, null);

        return view;
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, boolean isActivityCreated) {
        super.onViewReady(savedInstanceState, isActivityCreated);

        PreferenceStore store = PreferenceStore.getInstance();
        upgradeUrl = store.getUpgradeUrl();

        int version = store.getLatestVersionCode();

        // 업그레이드 버전이 있는 경우(그리고 현재 버전이 최신 버전 보다 낮은 경우)
        if ((upgradeUrl != null)
                && (AppVersionUtils.getVersionCode(MailApplication.getAppContext()) < version)) {
            latestText.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setText(MailApplication.getString2(R.string.settings_program_info_update));
            upgradeButton.setTextColor(MailApplication.getAppResources().getColor(R.color.stickerButtonTextColor));

            // The version labels are recolored only on this branch.
            currentVersionLabel.setTextColor(MailApplication.getAppResources().getColor(R.color.gray_33));
            currentVersionText.setTextColor(MailApplication.getAppResources().getColor(R.color.gray_33));
        } else {
            latestText.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.GONE);
        }

        // The installed version name is displayed in both cases.
        String version2 = AppVersionUtils.getVersionName(MailApplication.getAppContext());
        currentVersionText.setText(version2);
    }
}
