/*
 * Builds the profile settings screen: it shows the account's primary email, lets the user edit the
 * sender name, and shows the profile thumbnail. The save button is enabled only while the trimmed
 * name is between 1 and the resource maximum in length. On save, names containing "<", ">" or a
 * backslash are refused with a dialog, and a valid name is posted as a SetFromNameEvent tagged
 * with the SETTING_PROFILE mode for the presenter to store. loadAccount posts LoadProfileImage,
 * and the presenter answers through onProfileImageLoaded. For the Naver_APP app type, tapping the
 * image opens the contacts app or offers to install it. The soft keyboard is shown when the
 * account loads and hidden when the view is destroyed.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.CircleFramedDrawable;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AppInfo;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginEvent;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.provider.AppInfoProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

public class MailSettingProfileContainer extends MailSettingBaseContainer implements View.OnClickListener, TextWatcher {
    /**
     * Fetched when the container is constructed; taps and saves each send a click code through it.
     */
    private StatsService statsService = CommonServiceProvider.getStatsService();

    /**
     * Read from resources in onViewCreated and used by onTextChanged; it stays 0 until then.
     */
    private int fromNameMaxLength;

    @Override
    protected int getTitleStringResourceId() {
        return R.string.mailbox_profile_setting_access;
    }

    @Override
    protected boolean isSaveButtonVisible() {
        return true;
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parent) {
        return inflate(R.layout.mail_setting_profile_layout, parent);
    }

    @Override
    protected MailSettingMode getMode() {
        // Every event this container posts carries this mode, so only the presenter created with
        // SETTING_PROFILE handles them.
        return MailSettingMode.SETTING_PROFILE;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initClickListener();
        EditText profileNameEditText = (EditText) findViewById(R.id.mailSettingProfileNameEditText);
        // Registers this class as the watcher, so each edit runs onTextChanged, which turns the
        // save button on or off.
        profileNameEditText.addTextChangedListener(this);

        fromNameMaxLength = getResources().getInteger(R.integer.setting_fromName_max_lenght);
        ImageView setImage = (ImageView) findViewById(R.id.mailSettingProfileImageSet);
        Configuration.AppType appType = ContextProvider.getApplication().getConfiguration().getAppType();
        // For any other app type the image-set view is hidden, and onClick also ignores image taps
        // in that case.
        if (appType != Configuration.AppType.Naver_APP) {
            setImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        super.onRecoverState(savedInstanceState);

        // After the state is restored, the fields are refilled from the saved account.
        loadAccount();
    }

    @Override
    protected boolean onSave() {
        statsService.sendNclicks("set_prf.namesave");
        TextView nameEditText = (TextView) findViewById(R.id.mailSettingProfileNameEditText);
        // trimToEmpty also turns a null into ""; for example "  Team  " becomes "Team", while "
        // " becomes "" and returns false without posting anything.
        final String fromName = StringUtils.trimToEmpty(nameEditText.getText().toString());
        if (fromName.length() < 1) {
            return false;
        }
        // Returns false and shows the dialog instead of posting the event when the name contains a
        // refused character.
        if (checkUnsupportNameChracter(fromName)) {
            showUnSupportedChracterDialog();
            return false;
        }

        postEvent(new MailSettingEvent.SetFromNameEvent(getMode(), fromName));
        return true;
    }

    @Override
    public void onAccountLoaded() {
        loadAccount();
    }

    /**
     * 계정정보 갱신.
     */
    public void loadAccount() {

        final Account account = AccountServiceProvider.getAccountService().getAccount();

        final TextView accountTextView = (TextView) findViewById(R.id.mailSettingProfileAccountTextView);
        accountTextView.setText(TextUtils.emailDisplayConverter(account.getPrimaryEmail()));
        final EditText nameEditText = (EditText) findViewById(R.id.mailSettingProfileNameEditText);
        // If the stored name is null, the edit text keeps whatever it already shows.
        if (account.getSelectedFromName() != null) {
            final int maxLength = getResources().getInteger(R.integer.setting_fromName_max_lenght);
            nameEditText.setText(account.getSelectedFromName());
            // Puts the cursor at the end of the name but no further than the max length; for
            // example, length 12 with a max of 20 gives 12, and length 25 gives 20.
            nameEditText.setSelection(Math.min(account.getSelectedFromName().length(), maxLength));
        }
        final EditText nameEditText1 = (EditText) findViewById(R.id.mailSettingProfileNameEditText);
        nameEditText1.requestFocus();

        InputMethodManager inputMgr =
                (InputMethodManager) ContextProvider.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService can return null, so the keyboard is only requested when a manager
        // exists.
        if (inputMgr != null) {
            inputMgr.showSoftInput(nameEditText1, InputMethodManager.SHOW_IMPLICIT);
        }

        final ImageView profileImageView = (ImageView) findViewById(R.id.mailSettingProfileImageView);
        // The image is requested over the bus; the presenter answers by calling
        // onProfileImageLoaded.
        MailSettingEvent.LoadProfileImage event = new MailSettingEvent.LoadProfileImage(getMode());
        postEvent(event);
    }

    private void initClickListener() {

        findViewById(R.id.mailSettingProfileAccountLayout).setOnClickListener(this);
        findViewById(R.id.mailSettingProfileNameDeleteImageView).setOnClickListener(this);
        findViewById(R.id.mailSettingProfileImageView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mailSettingProfileNameDeleteImageView) {
            EditText nameEditText = (EditText) findViewById(R.id.mailSettingProfileNameEditText);
            // Clearing the text fires onTextChanged with length 0, which disables save.
            nameEditText.setText("");
            statsService.sendNclicks("set_prf.namedel");
        } else if (id == R.id.mailSettingProfileAccountLayout) {
            // Opening the login info screen is left to whatever handles LOGIN_INFO_OPEN_EVENT on
            // the bus.
            postEvent(LoginEvent.LOGIN_INFO_OPEN_EVENT);
            statsService.sendNclicks("set_prf.login");
        } else if (id == R.id.mailSettingProfileImageView) {
            // The click is counted before the app-type check, so a tap is recorded even when
            // nothing opens.
            statsService.sendNclicks("set_prf.photoedit");
            Configuration.AppType appType = ContextProvider.getApplication().getConfiguration().getAppType();
            if (appType != Configuration.AppType.Naver_APP) {
                return;
            }

            final AppInfo appInfo = AppInfoProvider.getInstance().getContactInfo();
            boolean isInstall = PWEPackageUtil
                    .isInstalled(getApplicationContext(),
                            appInfo.getPackageName());
            // If the contacts app is installed, its launch intent is started in a new task;
            // otherwise a dialog offers its install URL.
            if (isInstall) {
                Intent launchIntent =
                        PWEPackageUtil.getLaunchIntentForPackage(getApplicationContext(),
                                appInfo.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openActivity(launchIntent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getBoundActivity());
                builder.setTitle(getString(R.string.banner_alert_title, appInfo.getAppName()));
                // The message is made of two strings joined by a blank line, and both include the
                // app name.
                builder.setMessage(getString(R.string.profile_thumbnail_edit_popup,
                        appInfo.getAppName()) + "\n\n"
                        +
                        getString(R.string.banner_alert_message, appInfo.getAppName())
                );

                builder.setPositiveButton(R.string.banner_alert_install,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent installIntent =
                                        new Intent(Intent.ACTION_VIEW);
                                // The install URL is opened with ACTION_VIEW in a new task, and
                                // the dialog is then dismissed.
                                installIntent.setData(Uri.parse(appInfo.getInstallUrl()));
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                openActivity(installIntent);

                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.banner_alert_later,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 개인설정 - 프로필 페이지의 프로필 이미지를 업데이트함
     */
    @Override
    public void onProfileImageLoaded(final Bitmap bitmap) {
        // A null bitmap leaves the current image in place.
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.mailSettingProfileImageView)).setImageDrawable(CircleFramedDrawable
                    .createDrawable(getApplicationContext(), bitmap, 100));
        }
    }

    /**
     * Returns true if any one of "<", ">" or a backslash appears; for example, "A<B" is refused
     * and "A-B" passes.
     */
    private boolean checkUnsupportNameChracter(final String fromName) {

        if (fromName.contains("<")) {
            return true;
        }
        if (fromName.contains(">")) {
            return true;
        }
        if (fromName.contains("\\")) {
            return true;
        }

        return false;
    }

    private void showUnSupportedChracterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBoundActivity());
        builder.setTitle(getResources().getString(R.string.popup_default_title))
                .setMessage(getResources().getString(R.string.settings_profile_invalid_name_popup))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.popup_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        // The confirm button's listener does nothing, so the dialog simply closes when it is
        // pressed or, since it is cancelable, when it is cancelled.
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onViewDestroying() {
        // Hides the keyboard using the edit text's window token before the base class tears the
        // view down.
        InputMethodManager inputMgr =
                (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            EditText nameEditText = (EditText) findViewById(R.id.mailSettingProfileNameEditText);

            inputMgr.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        }

        super.onViewDestroying();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String message = s.toString();
        // Measured after trimming; with a max of 20, "  ab " gives 2 and enables save, "   " gives
        // 0 and disables it, and a 21-character name disables it too.
        int fromNameLength = StringUtils.trimToEmpty(message).length();
        setSaveEnabled(fromNameLength > 0 && fromNameLength <= fromNameMaxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
