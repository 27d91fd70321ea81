/*
 * Hosts the mail app's main screen. It picks a layout by screen width, builds a FragmentsContainer
 * over the content view with a FragmentsPresenter that drives it, and forwards lifecycle
 * callbacks, intents, activity results, back presses, action bar clicks and list type/filter calls
 * to the container. The presenter attempts SSO login at creation and on every return to the
 * foreground. A drawer fragment attaches itself through bindDrawer, and until then every drawer
 * call does nothing. Action modes are wrapped so that on wide layouts the pane not hosting the
 * mode is dimmed, and the actionMode field tracks whether one is active.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.base.EventThrottle;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginService;
import com.nhn.pwe.android.mail.core.common.service.login.LoginServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.notification.MailNotificationCenter;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.promotion.front.PromotionPagerDialog;
import com.nhn.pwe.android.mail.core.promotion.front.TabletPromotionDialog;

import java.lang.reflect.Field;

public class MailMainActivity extends BaseActivity implements FragmentStackControllable, DrawerControllable,
        ListModeAccessible, ListModeModifiable, EventThrottleAccessible, BaseDrawerFragment.DrawerListener,
        MailActionBar.OnMailActionBarListener, ActionModeViewListener {

    /**
     * Created in onCreate and attached to the container there; it handles SSO login, account state
     * and is torn down in onDestroy.
     */
    private FragmentsPresenter presenter;
    /**
     * Receives nearly every lifecycle, navigation and list-mode call of this activity, so it must
     * exist before any of them run.
     */
    private FragmentsContainer container;

    private EventThrottle eventThrottle;
    /**
     * Null until bindDrawer is called, which is why every drawer method checks it first.
     */
    private BaseDrawerFragment baseDrawerFragment;

    /**
     * Non-null only between startActionMode and the wrapper's onDestroyActionMode; isActionMode
     * reads it.
     */
    private android.view.ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the window starts in the right
        // orientation: tablets follow the device, phones stay portrait.
        if (UIUtils.isTablet(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        NLog.d("LifeCycle", "MailMainActivity : onCreate");

        // The landscape layout is used only on a wide screen outside multi-window mode; a wide
        // device in split screen gets the single-pane phone layout.
        if (UIUtils.isWideScreen(getResources()) && !UIUtils.isInMultiWindowMode(this)) {
            setContentView(R.layout.mail_main_activity_land);
        } else { // 핸드폰화면
            setContentView(R.layout.mail_main_activity);
        }

        // Done early so the first options menu is built while ViewConfiguration already reports no
        // menu key.
        configureMenuFields();

        LoginService loginService = LoginServiceProvider
                .createLoginService();
        container = new FragmentsContainer(this, findViewById(android.R.id.content),
                LoginServiceProvider.createLoginActivityController(this));
        presenter = new FragmentsPresenter(loginService, CommonServiceProvider.getStatsService());
        // The presenter needs the container interface before its own onCreate runs.
        presenter.attachContainerInterface(container);
        presenter.onCreate();

        eventThrottle = new EventThrottle();

        // State is recovered before container.init so init works from the restored state rather
        // than a fresh one.
        if (savedInstanceState != null) {
            container.recoverState(savedInstanceState);
        }

        // SSO 로그인을 시도한다.
        container.init();
        doSSOLogin();
        showPromotionIfNeed();

    }

    /**
     * Shows a promotion dialog once per device type: tablets and phones each use their own
     * preference flag.
     */
    private void showPromotionIfNeed() {
        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);

        boolean isRun;
        if (UIUtils.isTablet(getResources())) {
            isRun = prefs.getBoolean("tabletPromotionRun", false);
        } else {
            isRun = prefs.getBoolean("promotionRun", false);
        }
        SharedPreferences.Editor editor = prefs.edit();

        // The flag is committed before the dialog is shown, so even if the dialog is dismissed or
        // the app is killed, it is not shown again.
        if (!isRun) {
            if (UIUtils.isTablet(getResources())) {
                editor.putBoolean("tabletPromotionRun", true);
                editor.commit();
                DialogFragment tabletPromotionDialog = (DialogFragment) TabletPromotionDialog
                        .instantiate(this, TabletPromotionDialog.class.getName());
                UIUtils.show(tabletPromotionDialog, getSupportFragmentManager(), "tabletPromotionDialog");
            } else {
                editor.putBoolean("promotionRun", true);
                editor.commit();
                UIUtils.show(PromotionPagerDialog.newInstance(), getSupportFragmentManager(),
                        PromotionPagerDialog.TAG);
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Tells the app widget to refresh whenever this activity's content view is set.
        UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NLog.d("LifeCycle", "MailMainActivity : onNewIntent");
        container.handleNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NLog.d("LifeCycle", "MailMainActivity : onResume");
        container.onActivityResume();
    }

    @Override
    protected void onPause() {
        NLog.d("LifeCycle", "MailMainActivity : onPause");
        // The container is paused before super.onPause, the reverse of onResume, so it stops work
        // while the activity is still fully active.
        container.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NLog.d("LifeCycle", "MailMainActivity : onSaveInstanceState");
        container.saveState(outState);
    }

    @Override
    protected void onStop() {
        NLog.d("LifeCycle", "MailMainActivity : onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        NLog.d("LifeCycle", "MailMainActivity : onDestroy");
        // The local unread count is pushed to notifications on destroy as well as on going to the
        // background.
        presenter.onDestroy();
        MailNotificationCenter.notifyLocalMailCount();

        NaverNoticeManager.getInstance().finish();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        NLog.d("LifeCycle", "MailMainActivity : onActivityResult : req : " + requestCode + " res : " + resultCode);
        // The container sees the result before super dispatches it to fragments.
        container.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onEnterForeground() {
        super.onEnterForeground();
        // Retries SSO login each time the app comes back to the foreground, not only at creation.
        doSSOLogin();
    }

    @Override
    protected void onEnterBackground() {
        MailNotificationCenter.notifyLocalMailCount();
        super.onEnterBackground();
    }

    public void doSSOLogin() {
        // SSO 로그인을 시도한다.
        presenter.doSSOLogin();
    }

    /**
     * Unlike doSSOLogin, this only asks the presenter to react to the current account state.
     */
    public void checkSSOLogin() {
        presenter.handleAccountState();
    }

    @Override
    public void onBackPressed() {
        // Drawer 가 열려있으면 닫는다.
        if (isDrawerOpened()) {
            closeDrawer();
            return;
        }

        if (container.onBackPressed()) {
            return;
        }

        // Reached only when the drawer is closed and the container did not handle the press.
        container.supportFinish(false);
    }

    // ============================
    // Slide menu (Drawer)
    // ============================

    @Override
    public void openDrawer() {
        // No-op until bindDrawer has supplied the drawer fragment.
        if (baseDrawerFragment != null) {
            baseDrawerFragment.showMenu();
        }
    }

    @Override
    public void closeDrawer() {
        if (baseDrawerFragment != null) {
            baseDrawerFragment.showContent();
        }
    }

    @Override
    public boolean isDrawerOpened() {
        if (baseDrawerFragment != null) {
            return baseDrawerFragment.isMenuShowing();
        }
        return false;
    }

    @Override
    public void blockDrawerOpening() {
        NLog.d("LifeCycle", "blockDrawerOpening");
        if (baseDrawerFragment != null) {
            baseDrawerFragment.setSlidingEnabled(false);
        }
    }

    /**
     * Reports false, not enabled, while no drawer fragment is bound.
     */
    public boolean isDrawerEnabled() {
        if (baseDrawerFragment != null) {
            return baseDrawerFragment.isSlidingEnabled();
        }
        return false;
    }

    @Override
    public void unblockDrawerOpening() {
        NLog.d("LifeCycle", "unblockDrawerOpening");
        if (baseDrawerFragment != null) {
            baseDrawerFragment.setSlidingEnabled(true);
        }
    }

    @Override
    public void onOpen() {
        // Opening the drawer triggers a folder list sync through the UI event bus.
        UIEventDispatcher.getInstance().post(new MailFolderEvent.SyncFolderListEvent());
    }

    @Override
    protected void onUserLeaveHint() {
        // Hides the soft keyboard when the user leaves by the home key, so it is not still open on
        // return.
        InputMethodManager iMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (iMgr != null) {
            iMgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void backToPreviousFragment(boolean backPressed) {
        container.backToPreviousFragment(backPressed);
    }

    @Override
    public void backToPreviousAllFragment(Fragment targetFragment) {
        container.popBackStack(targetFragment);
    }

    /**
     * Uses reflection to set ViewConfiguration's static permanent-menu-key flag to false, so the
     * action bar shows its own overflow button even on devices with a hardware menu key.
     */
    private void configureMenuFields() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isModeViewVisible() {
        return container.isModeViewVisible();
    }

    @Override
    public ListType getCurrentListType() {
        return container.getCurrentListType();
    }

    @Override
    public ListFilter getCurrentListFilter() {
        return container.getCurrentListFilter();
    }

    @Override
    public void changeListType(ListType listType) {
        container.changeListType(listType);
    }

    @Override
    public void changeListFilter(ListFilter filter) {
        container.changeListFilter(filter);
    }

    /**
     * Turns on StrictMode with every check enabled for both thread and VM, logging each violation
     * instead of crashing.
     */
    @SuppressWarnings("unused")
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    /**
     * Instead of the activity's own menu, asks each visible BaseFragment to rebuild its menu;
     * hidden fragments and other fragment types are skipped.
     */
    @Override
    public void invalidateOptionsMenu() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                if (fragment.isVisible()) {
                    ((BaseFragment) fragment).invalidateOptionsMenu();
                }
            }
        }
    }

    @Override
    public boolean shouldIDealWithThisEvent() {
        // Delegates to the shared EventThrottle, which decides whether the current UI event should
        // be handled.
        return eventThrottle.shouldIDealWithThisEvent();
    }

    /**
     * Must be called with the layout's drawer views present, because it wires the fragment to
     * mainDrawerContainer and mainDrawerLayout and makes this activity its drawer listener.
     */
    public void bindDrawer(BaseDrawerFragment fragment) {
        baseDrawerFragment = fragment;
        baseDrawerFragment.setup(findViewById(R.id.mainDrawerContainer),
                (DrawerLayout) findViewById(R.id.mainDrawerLayout));
        baseDrawerFragment.setDrawerListener(this);
    }

    @Override
    public boolean onActionHomeButtonClicked() {
        return container.onActionHomeButtonClicked();
    }

    @Override
    public boolean onActionHomeAsUpButtonClicked() {
        return container.onActionHomeAsUpButtonClicked();
    }

    @Override
    public boolean onActionWriteButtonClicked() {
        return container.onActionWriteButtonClicked();
    }

    @Override
    public boolean onActionTitleAreaClicked() {
        return container.onActionTitleAreaClicked();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The view id tells the wrapper which pane started the mode, so it can dim the other pane.
     */
    public android.view.ActionMode startActionMode(final int containerViewId, android.view.ActionMode.Callback callback) {
        // Only one action mode is allowed at a time, so any earlier mode is finished before a new
        // one starts.
        if (actionMode != null) {
            actionMode.finish();
        }
        // The wrapper is passed to the platform instead of the caller's callback, so dimming and
        // clearing actionMode happen around the caller's own handling.
        actionMode = super.startActionMode(new ActionModeCallback(containerViewId, callback));

        // Menus are refreshed so fragments can react to the action mode now being active.
        invalidateOptionsMenu();

        return actionMode;
    }

    /**
     * Wraps a caller's ActionMode.Callback, adding pane dimming on wide layouts and clearing the
     * activity's actionMode field when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        private int viewId;
        private ActionMode.Callback callback;

        public ActionModeCallback(int viewId, ActionMode.Callback callback) {
            this.viewId = viewId;
            this.callback = callback;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            if (UIUtils.isWideScreen(getResources())) {
                View leftView = FragmentContainerController
                        .getLeftFragment(getSupportFragmentManager()).getView();
                // If the view is in the left pane, the right pane is dimmed; otherwise the left
                // one is. For example, a list in the left pane starting selection mode leaves the
                // left pane usable and dims the reading pane.
                if (leftView != null && leftView.findViewById(viewId) != null) {
                    setVisiblity(R.id.mailLeftDimmedContainer, View.INVISIBLE);
                    setVisiblity(R.id.mailRightDimmedContainer, View.VISIBLE);
                } else {
                    setVisiblity(R.id.mailLeftDimmedContainer, View.VISIBLE);
                    setVisiblity(R.id.mailRightDimmedContainer, View.INVISIBLE);
                }
            }
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            // Clearing the field before invalidateOptionsMenu lets fragments see isActionMode as
            // false while they rebuild their menus.
            if (actionMode != null) {
                actionMode = null;
            }
            invalidateOptionsMenu();

            if (UIUtils.isWideScreen(getResources())) {
                // GONE removes both dim overlays from the layout, not just hiding them, once the
                // mode ends.
                setVisiblity(R.id.mailLeftDimmedContainer, View.GONE);
                setVisiblity(R.id.mailRightDimmedContainer, View.GONE);
            }
            // The caller's callback runs last, after this activity's own cleanup.
            callback.onDestroyActionMode(mode);
        }
    }

    @Override
    public boolean isActionMode() {
        return actionMode != null;
    }

    @Override
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Views missing from the current layout are skipped; the dim containers are used only on wide
     * layouts.
     */
    private void setVisiblity(int viewId, int visibility) {
        View targetView = findViewById(viewId);
        if (targetView != null) {
            targetView.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming MENU in both key down and key up keeps the hardware menu key from opening any
        // menu.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results go to PermissionUtils rather than to super.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
