/*
 * Shared base for the setting screens. It sets up the action bar for one- or two-pane layouts and
 * inflates the settings menu, with the title taken from the subclass. It drives an optional save
 * action view whose visibility, enabled state and dimming come from overridable hooks, and a save
 * that returns true pops the fragments back through the hosting activity. It implements every
 * MailSettingContainerInterface callback as a no-op, so subclasses override only what they handle.
 * It hides the soft keyboard before the view is torn down.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.FragmentStackControllable;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.utils.IntentUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public abstract class MailSettingBaseContainer extends BaseContainer implements MailSettingContainerInterface {

    /** 액션바 관련 */
    private View actionBarView;
    protected Intent savedIntent = null;
    /**
     * Read each time the menu is prepared; change it through setSaveEnabled, which also refreshes
     * the menu.
     */
    private boolean isSaveEnabled = true;

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        // 타블릿 모드 여부에 따라 액션바 왼쪽 아이콘 변경 depth가 2 이상 쌓였을 때 up button으로 변경. depth가 2 미만일때는
        // 2 pane의 right landing일 때.
        if (UIUtils.isWideScreen(getResources())
                && FragmentContainerController.getRightDepth(getBoundFragment()) < 2) {
            // On a wide screen with right-pane depth below 2 (for example depth 1, the first
            // screen in the right pane) no home button is shown; at depth 2 or on a narrow screen
            // a back-style up button appears.
            getActionBar().hideHomeButton();
        } else {
            getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        }
        getActionBar().setNotReadCountMode(true);
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);
        inflater.inflate(R.menu.mail_setting_menu, menu);
        // The title comes from the subclass's resource id each time the menu is created.
        getActionBar().setTitle(getString(getTitleStringResourceId()));
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);
        MenuItem actionSaveMenuItem = menu.findItem(R.id.actionSave);

        // Menus without the save item skip all save handling.
        if (actionSaveMenuItem == null) {
            return;
        }

        actionSaveMenuItem.setVisible(isSaveButtonVisible());

        if (isSaveButtonVisible()) {
            // The save item is drawn as a custom action view, so dimming, enabling and the click
            // listener are applied to that view, not to the menu item.
            final View view = MenuItemCompat.getActionView(actionSaveMenuItem);
            if (!isSaveEnabled) {
                // An alpha of 0.4 dims the disabled button; 1.0 restores it.
                view.setAlpha(0.4f);
            } else {
                view.setAlpha(1.0f);
            }

            view.setEnabled(isSaveEnabled);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a true result from onSave closes the screen. The hosting activity must
                    // implement FragmentStackControllable for the cast to succeed.
                    if (MailSettingBaseContainer.this.onSave()) {
                        Activity boundActivity = getBoundActivity();
                        if (boundActivity != null) {
                            ((FragmentStackControllable) boundActivity)
                                    .backToPreviousAllFragment(getBoundFragment());
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onViewDestroying() {
        InputMethodManager inputManager = (InputMethodManager) ContextProvider.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Runs before super so the container view is still available for its window token.
            inputManager.hideSoftInputFromWindow(getContainerView().getWindowToken(), 0);
        }
        super.onViewDestroying();
    }

    protected void setSaveEnabled(boolean isEnabled) {
        isSaveEnabled = isEnabled;
        // invalidateOptionsMenu causes onPrepareOptionMenu to run again, which applies the new
        // enabled state and alpha.
        invalidateOptionsMenu();
    }

    // mode에 따라 변경된다.
    protected abstract int getTitleStringResourceId();

    // mode에 따라 변경된다.
    protected abstract MailSettingMode getMode();

    /**
     * The default reports success; subclasses override it, and returning false keeps the screen
     * open.
     */
    protected boolean onSave() {
        return true;
    }

    /**
     * The save button is hidden by default; screens that need it override this.
     */
    protected boolean isSaveButtonVisible() {
        return false;
    }

    /**
     * If the app type reports isWorks() and the default language is not "ko", a short toast is
     * shown instead of opening the URL; in every other case the URL opens in the browser.
     */
    public static void helpWebOpen(String url) {
        String lang = Locale.getDefault().getLanguage();
        if (ContextProvider.getConfiguration().getAppType().isWorks()
                && !StringUtils.equals(Locale.getDefault().getLanguage(), "ko")) {
            MailToast.showToast(ContextProvider.getApplication(), R.string.mail_setting_info_preparation,
                    Toast.LENGTH_SHORT);
        } else {
            IntentUtils.openWebBrowser(url, true);
        }

    }

    /**
     * No-op defaults for the container callbacks; subclasses override only the events they care
     * about.
     */
    @Override
    public void onLoadedExternalMail(MailSettingRemoteModel.ExternalMailRemoteMail data) {

    }

    public void onLoadedSign(String sign) {

    }

    @Override
    public void onProfileImageLoaded(Bitmap profileImage) {

    }

    @Override
    public void onChangeSetting() {

    }

    @Override
    public void onAccountLoaded() {

    }

    @Override
    public void onFolderListLoaded(List<Folder> allFolders) {

    }

    @Override
    public void onSetNewMailNotificationFailed(boolean expectedIsEnabled) {

    }

    @Override
    public void onSetNotificationTypeFailed(NotificationType type) {

    }

    @Override
    public void onSetNotificationFoldersFailed(List<Integer> changedFolderSerials) {

    }

    @Override
    public void onPasscodeDataChanged() {

    }

    @Override
    public void onFirstFolderChangeFailed() {

    }
}
