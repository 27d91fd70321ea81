/*
 * Builds the program-info settings screen. It reads a stored version code and update link from a
 * private preference file, and shows the update button only when a link exists and the installed
 * version code is lower. It shows the current version name, shows or hides the three link buttons
 * and picks the logo by app type. All button clicks go through one onClick; the license button
 * loads a raw text resource on a background task and shows it in a dialog.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.IntentUtils;
import com.nhn.pwe.android.mail.core.common.utils.PackageUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MailSettingInfoContainer extends MailSettingBaseContainer implements View.OnClickListener {
    /**
     * Records the update button click as a stats event.
     */
    private StatsService statsService = CommonServiceProvider.getStatsService();
    /**
     * Update link from the preferences, set in initInfo; while it is null the update button stays
     * hidden and its click opens nothing.
     */
    private String forceURL = null;
    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.mail_setting_info_layout, parent);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initInfo();
    }

    /**
     * Reads the raw license resource off the UI thread and shows it in a dialog on the UI thread.
     * An IOException yields null, so the dialog opens with no text.
     */
    private class ShowLicenseTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            InputStream inputStream = getResources().openRawResource(R.raw.licenses);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int b;
            try {
                // read() returns -1 at end of stream, which ends the byte-by-byte copy.
                while ((b = inputStream.read()) != -1) {
                    outputStream.write(b);
                }

                // toString decodes the collected bytes with the platform default charset.
                String license = outputStream.toString();
                inputStream.close();

                return license;
            } catch (IOException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so inflating the view and showing the dialog on
            // the bound activity happen there.
            View inflater = inflate(R.layout.mail_setting_info_license, null);
            TextView textView = (TextView) inflater.findViewById(R.id.mail_setting_info_license_textView);
            textView.setText(result);

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getBoundActivity());
            builder.setView(inflater);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            super.onPostExecute(result);
        }
    }

    private void initInfo() {
        // The preference file name is the package name followed by ".pref_key_notices", opened in
        // private mode.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + ".pref_key_notices", Context.MODE_PRIVATE);
        int newVersionCode = 0;
         if (pref != null) {
                 // The version code is stored as a string and parsed to int; it defaults to "0"
                 // when absent, and a non-numeric value makes parseInt throw
                 // NumberFormatException.
                 newVersionCode = Integer.parseInt(pref.getString("version", "0"));
                 String newVersionName = pref.getString("versionName", "");
                 forceURL = pref.getString("linkURL", null);
         }

        String curVersionName = PackageUtils.getCurrentVersionName(getApplicationContext());

        Button latestVersionButton = (Button)findViewById(R.id.mailSettingInfoLatestVersionButton);
        TextView newVersionTextView=(TextView)findViewById(R.id.mailSettingInfoNewVersionTextView);
        TextView curVersionTextView = (TextView) findViewById(R.id.mailSettingInfoVersionTextView);
        TextView curVersionNameTextView = (TextView) findViewById(R.id.mailSettingInfoNowVersionTextView);
        // check new version exist;
        
        if (forceURL!=null && PackageUtils.getCurrentVersionCode(getApplicationContext()) < newVersionCode) {
            newVersionTextView.setVisibility(View.GONE);
            latestVersionButton.setVisibility(View.VISIBLE);
            latestVersionButton.setText(getString(R.string.settings_program_info_update));
            // The update button is restyled and both version labels are recolored to gray while an
            // update is offered.
            latestVersionButton.setTextColor(getResources().getColor(R.color.stickerButtonTextColor));
            Resources res = getResources();
            curVersionTextView.setTextColor(res.getColor(R.color.gray_33));
            curVersionNameTextView.setTextColor(res.getColor(R.color.gray_33));
            
       } else {
           newVersionTextView.setVisibility(View.VISIBLE);
           latestVersionButton.setVisibility(View.GONE);
       }
        // The listener is attached in both branches; onClick checks forceURL again before opening.
        latestVersionButton.setOnClickListener(this);
        curVersionNameTextView.setText(curVersionName);
        
        
        Button naverButton = (Button) findViewById(R.id.mailSettingInfoJumpWebButton);
        naverButton.setOnClickListener(this);
        Button naverAppButton = (Button) findViewById(R.id.mailSettingInfoJumpAppButton);
        naverAppButton.setOnClickListener(this);
        Button naverPrivacyButton = (Button) findViewById(R.id.mailSettingInfoPrivacyButton);
        naverPrivacyButton.setOnClickListener(this);
        // The three link buttons are hidden unless the configured app type reports isNaver().
        if (!ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
            naverButton.setVisibility(View.GONE);
            naverAppButton.setVisibility(View.GONE);
            naverPrivacyButton.setVisibility(View.GONE);
        }

        Button licenseButton = (Button) findViewById(R.id.mailSettingInfoLicenseButton);
        licenseButton.setOnClickListener(this);
        
        ImageView logoImage = (ImageView) findViewById(R.id.mailSettingInfoLogoImageView);
        
        
        // The first matching app type check picks the logo. If none matches, the layout's own
        // image stays. The isWorks() case also hides the second logo text.
        if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
            logoImage.setImageResource(R.drawable.settings_logo_naver);
        } else if (ContextProvider.getConfiguration().getAppType().isNCS()) {
            logoImage.setImageResource(R.drawable.settings_logo_ncs);
        } else if (ContextProvider.getConfiguration().getAppType().isWorks()) {
            logoImage.setImageResource(R.drawable.settings_logo_works);
            TextView text = (TextView)findViewById(R.id.mailSettingInfoSecondLogoTextView);
            text.setVisibility(View.GONE);
        }
    }

    @Override
    protected MailSettingMode getMode() {
        return MailSettingMode.SETTING_INFO;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mailSettingInfoLicenseButton) {
            // A new task is created on every click, and each click opens another dialog.
            new ShowLicenseTask().execute();
        } else if (v.getId() == R.id.mailSettingInfoLatestVersionButton) {
            // The click stat is sent even when there is no link to open.
            statsService.sendNclicks("set_prm.update");
            if (forceURL!=null) {
                IntentUtils.openWebBrowser(forceURL, true);
            }
        } else if (v.getId() == R.id.mailSettingInfoJumpAppButton) {
            // All three link buttons go through helpWebOpen, which may show a toast instead of
            // opening the page.
            helpWebOpen(getString(R.string.naver_app_url));
        } else if (v.getId() == R.id.mailSettingInfoJumpWebButton) {
            helpWebOpen(getString(R.string.naver_url));
        } else if (v.getId() == R.id.mailSettingInfoPrivacyButton) {
            helpWebOpen(getString(R.string.naver_privacy_policy_url));
        }
    }

    @Override
    protected int getTitleStringResourceId() {
        return R.string.settings_program_info;
    }

}
