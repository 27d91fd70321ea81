/*
 * Runs the general mail settings screen. It copies current values from MailPreferences, the
 * account's mail list store and the app preferences into the bound views, and turns each row tap
 * into a bus event, a passcode dialog, a preference toggle or a directory picker. loadSettings
 * runs when the fragment becomes ready and again each time it is shown after being hidden, so
 * values changed on sub-screens reappear. Screen-fit changes stay in memory until onLeave calls
 * MailPreferences.save(). A chosen download path goes straight to the app preferences in
 * onFragmentResult.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.model.folder.Folder;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.ui.main.passcode.PasscodeFragmentV4;
import com.nhn.pwe.android.core.mail.ui.main.picker.file.FilePickerFragment;
import com.nhn.pwe.android.core.mail.ui.main.picker.file.FilePickerOptions;
import com.squareup.otto.Subscribe;

import java.io.File;

import mailevent.BusProvider;
import mailevent.Events;
import mailstore.MailListStore;
import mailstore.MailListStoreProvider;
import snackbar.SnackbarHelper;

import org.apache.commons.lang3.StringUtils;

public class MailSettingNormalFragment extends SettingBaseFragment {

    @BindView(R.id.mail_setting_normal_first_screen_text_view)
    TextView firstScreenFolderText;
    @BindView(R.id.mail_setting_normal_attach_download_path)
    TextView downloadPathText;
    @BindView(R.id.mail_setting_normal_password_toggle_button)
    ToggleButton usePasswordButton;
    @BindView(R.id.mail_setting_normal_password_change_layout)
    View changePasswordLayout;
    @BindView(R.id.mail_setting_normal_read_screen_fit_toggle_button)
    ToggleButton screenFitButton;
    @BindView(R.id.mail_setting_normal_external_mail_layout)
    View externalMailLayout;

    @Override
    protected int getTitleResId() {
        return R.string.settings_common;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mail_setting_normal_layout, null);
    }

    @Override
    public void onLeave() {
        // Writes in-memory setting changes, such as the screen-fit flag set by onScreenFit, before
        // the base class handles leaving the screen.
        MailPreferences.getInstance().save();
        super.onLeave();
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState, boolean attemptSetMember) {
        super.onFragmentReady(savedInstanceState, attemptSetMember);
        // loadSettings writes into the bound views, so it runs only after the base class has
        // prepared the fragment.
        loadSettings();
    }

    private void loadSettings() {
        int markedFolderId = MailPreferences.getInstance().getSettings().getFirstScreenFolderId();
        MailListStore store = MailListStoreProvider.getStore(MailPreferences.getInstance().getAccountId());
        if (store != null) {
            Folder markedFolder;
            // The lookup holds the store's monitor, so it cannot interleave with other code that
            // synchronizes on the same store object.
            synchronized (store) {
                markedFolder = store.findFolder(markedFolderId).get();
            }
            // When no folder matches the saved id, the text keeps whatever it already showed.
            if (markedFolder != null) {
                firstScreenFolderText.setText(markedFolder.getName());
            }
        }
        downloadPathText.setText(MailApplication.getAppPreferences().getDownloadPath());
        // Passing null reuses the event handler, which ignores its argument, to sync the toggle
        // and the change-password row with the stored passcode flag.
        updatePasswordUI(null);
        boolean screenFitOn = MailPreferences.getInstance().getSettings().isScreenFitEnabled();
        screenFitButton.setChecked(screenFitOn);

        // This only hides the row; no code here makes it visible again.
        if (!MailApplication.getConfiguration().isExternalMailSupported()) {
            externalMailLayout.setVisibility(View.GONE);
        }
    }

    /*
     * Click handlers.
     */
    @OnClick(R.id.mail_setting_normal_first_screen_layout)
    void onFirstScreen() {
        MailApplication.sendTrackerPage("set_gnr.defaultbox");
        // The tablet flag goes out with the event, so the receiver knows which layout applies to
        // the opened sub-screen.
        boolean withTabletLayout = DeviceUtils.isTablet(getResources());
        BusProvider.getInstance().post(new Events.OpenSetting(SettingType.SETTING_NORMAL_FIRSTSCREEN, withTabletLayout));
    }

    @OnClick(R.id.mail_setting_normal_external_mail_layout)
    void onExternalMail() {
        MailApplication.sendTrackerPage("set_gnr.outsetting");
        boolean withTabletLayout = DeviceUtils.isTablet(getResources());
        BusProvider.getInstance().post(new Events.OpenSetting(SettingType.SETTING_NORMAL_EXTERNAL, withTabletLayout));
    }

    @OnClick(R.id.mail_setting_normal_signature_layout)
    void onSignature() {
        MailApplication.sendTrackerPage("set_gnr.signsetting");
        boolean withTabletLayout = DeviceUtils.isTablet(getResources());
        BusProvider.getInstance().post(new Events.OpenSetting(SettingType.SETTING_NORMAL_SIGN, withTabletLayout));
    }

    @OnClick(R.id.mail_setting_normal_password_layout)
    void onUsePassword() {
        MailApplication.sendTrackerPage("set_gnr.passcodelock");

        FragmentManager fm = getFragmentManager();
        // The toggle reflects the current passcode state: when it is checked, the tap opens the
        // unset dialog, otherwise the set dialog. The toggle itself is updated later by
        // updatePasswordUI when a PasscodeChangedEvent arrives.
        if (usePasswordButton.isChecked()) {
            PasscodeFragmentV4.newUnsetInstance().show(fm, "MailPasscodeFragmentManageTag");
        } else {
            PasscodeFragmentV4.newSetInstance().show(fm, "MailPasscodeFragmentManageTag");
        }
    }

    @Subscribe
    public void updatePasswordUI(Events.PasscodeChangedEvent event) {
        // The UI follows the stored flag rather than the last click, so a cancelled passcode
        // dialog leaves the toggle unchanged.
        boolean usePassword = MailApplication.getAppPreferences().isPasscodeEnabled();
        usePasswordButton.setChecked(usePassword);
        changePasswordLayout.setVisibility(usePassword ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.mail_setting_normal_password_change_layout)
    void onChangePassword() {
        MailApplication.sendTrackerPage("set_gnr.passcodechange");
        FragmentManager fm = getFragmentManager();
        PasscodeFragmentV4.newChangeInstance().show(fm, "MailPasscodeFragmentManageTag");
    }

    @OnClick(R.id.mail_setting_normal_read_screen_fit_layout)
    void onScreenFit() {
        MailApplication.sendTrackerPage("set_gnr.adjwidth");
        // toggle() flips the checked state first, so the value read next is the new one. For
        // example, off becomes on and true is stored.
        screenFitButton.toggle();
        boolean screenFitOn = screenFitButton.isChecked();
        MailPreferences.getInstance().getSettings().setScreenFitEnabled(screenFitOn);
    }

    @OnClick(R.id.mail_setting_normal_attach_download_path_layout)
    void onDownloadPath(View view) {
        MailApplication.sendTrackerPage("set_gnr.locfile");
        // On API level R (30) and above, the picker is never offered. A snackbar is shown instead
        // and the stored path stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SnackbarHelper.make(view, R.string.scoped_storage_limited)
                          .show();
            return;
        }
        // Below that level, the picker opens directly once WRITE_EXTERNAL_STORAGE is held.
        // Otherwise the snackbar's confirm action starts the permission request.
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDirectoryPicker();
        } else {
            SnackbarHelper.make(view, R.string.request_storage_folder_read_permission)
                          .setAction(R.string.popup_confirm, v -> requestStoragePermission(view, v))
                          .show();
        }
    }

    /**
     * The denial snackbar is anchored to the original row view, not to the snackbar's own action
     * view.
     */
    private void requestStoragePermission(View anchorView, View view) {
        PermissionUtils.requestPermissions(getHostActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                openFilePicker(MailSettingNormalFragment.this);
            }

            @Override
            public void onDenied() {
                SnackbarHelper.make(anchorView, R.string.denied_storage_permission)
                              .show();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void openFilePicker(MailSettingNormalFragment mailSettingNormalFragment) {
        mailSettingNormalFragment.openDirectoryPicker();
    }

    private void openDirectoryPicker() {
        // The picker is limited to directories and starts at the current download path. A
        // selection comes back through onFragmentResult.
        Bundle args = FilePickerOptions.Builder.newBuilder()
                              .setType(FilePickerOptions.Type.TYPE_DIRECTORY)
                              .setTitle(R.string.settings_attach_storage_location)
                              .setInitialPath(MailApplication.getAppPreferences().getDownloadPath())
                              .build();
        BusProvider.getInstance().post(new FilePickerFragment.Args(args, this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not rebuild its views, so settings are reloaded here when
        // it is shown again while still attached.
        if (isAdded() && !hidden) {
            loadSettings();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5002 with result code 0 is handled. The path is stored only when it is
        // non-empty and exists on disk, so a directory deleted in the meantime leaves the old path
        // in place.
        if (requestCode == 5002) {
            if (resultCode == 0) {
                String selectedPath = data.getStringExtra("keySelectedSinglePath");
                if (StringUtils.isNotEmpty(selectedPath) && new File(selectedPath).exists()) {
                    MailApplication.getAppPreferences().setDownloadPath(selectedPath);
                    downloadPathText.setText(selectedPath);
                }
            }
        }
    }

}
