/*
 * Hosts the main mail screen and hands lifecycle, new-intent, activity-result, back and
 * state-saving events to a ListModeController created in onCreate. It keeps at most one tracked
 * action mode: startDimmedActionMode finishes the previous mode, wraps the caller's callback so
 * landscape layouts dim one pane, and the wrapper clears the field when the mode ends. A back
 * press goes to the controller first; if the controller does not consume it, the app exits only on
 * a second press within 3 seconds, tracked by exitPending and reset by a weakly referenced
 * Handler. onCreate picks orientation and layout, shows a one-time promotion dialog and registers
 * receivers that onDestroy unregisters. Menu key presses are swallowed.
 */
package com.nhn.pwe.android.core.mail.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.nhn.android.mail.R;
import com.nhn.android.navernotice.NoticeManager;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.PermissionUtils;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment2;
import com.nhn.pwe.android.core.mail.ui.main.base.MailBaseActivity;
import com.nhn.pwe.android.core.mail.ui.main.base.MainLayoutState;
import com.nhn.pwe.android.core.mail.ui.main.promotion.PromotionPagerDialog;
import com.nhn.pwe.android.core.mail.ui.main.promotion.TabletPromotionDialog;
import com.nhn.pwe.android.core.mail.ui.main.receiver.NetworkStatusReceiver;
import com.nhn.pwe.android.core.mail.appwidget.AppWidgetConstants;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.ui.notification.NotificationHelper;
import lifecycle.ActivityRegistry;
import logging.Logger;
import toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 메일 메인 액티비티
 *
 */
public class MailMainActivity extends MailBaseActivity implements ActionBarController.ActionBarHost {
    /**
     * The tracked action mode; the wrapper's onDestroyActionMode sets it back to null, so non-null
     * means a mode is showing.
     */
    private ActionMode actionMode;
    /**
     * Created in onCreate; every lifecycle forwarder dereferences it, so none of them may run
     * before onCreate.
     */
    private ListModeController controller;

    /**
     * While true, finishActionMode leaves the current mode open; changed only through
     * setActionModeLocked.
     */
    private boolean actionModeLocked = false;
    private MainLayoutState mainState;

    /**
     * Posts only message 0, whose handling clears exitPending.
     */
    private ActivityHandler backHandler = new ActivityHandler(this);

    /**
     * True from the first back press the controller did not consume until the second press or the
     * 3-second reset.
     */
    private boolean exitPending = false;

    /**
     * actionModeType goes to the wrapper, which asks the controller whether the mode belongs to
     * the left pane and dims the other side; the returned mode may be null if the framework does
     * not start one.
     */
    public ActionMode startDimmedActionMode(int actionModeType, ActionMode.Callback callback) {
        // start action mode - 새로운 actionMode start 전에 finish 를 해준다.
        finishActionMode();
        ActionModeCallbackWrapper callbackWrapper = new ActionModeCallbackWrapper(actionModeType, callback);
        actionMode = super.startActionMode(callbackWrapper);

        // Goes through the override below, so the visible fragments rebuild their menus for the
        // new mode.
        invalidateOptionsMenu();

        return actionMode;
    }

    /**
     * Does not call super; instead each visible BaseFragment2 refreshes its own menu, and hidden
     * fragments or other fragment types are skipped.
     */
    @Override
    public void invalidateOptionsMenu() {
        // 현재 보여져 있는 Fragment 의 invalidateOptionsMenu 를 호출
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment2 && fragment.isVisible()) {
                ((BaseFragment2)fragment).refreshOptionsMenu();
            }
        }
    }

    @Override
    protected void clearNotifications() {
        // Helper notifications are cleared before the base class does its own clearing.
        NotificationHelper.clearAll();
        super.clearNotifications();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The controller refreshes only after the base class has finished its refresh.
        controller.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("LifeCycle", "MailMainActivity : onActivityResult : req : " + requestCode + " res : " + resultCode);
        // The controller sees the result before the base class handles it.
        controller.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the controller consumes the press, the exit flag is reset so the next unconsumed
        // press starts the two-press count again.
        if (controller.handleBackPressed() || controller.navigateBack(false)) {
            exitPending = false;
            return;
        }

        // back key 2번 눌러 종료
        if (!exitPending) {
            // isFinishing - Whether this activity is in the process of finishing, either because you called finish() on it or someone else has requested that it finished.
            // isDestroyed - Whether this Activity has been destroyed either because of explicitly finishing or a configuration change.
            if (!isFinishing() && !isDestroyed()) {
                ToastUtils.showMessage(R.string.finish_application);
            }

            // Set even when the toast was skipped. Example: press at 0 s shows the toast and
            // schedules the reset at 3 s; a press at 2 s finishes; a press at 4 s shows the toast
            // again.
            exitPending = true;
            // 3초 후에 Back two key 를 위한 flag 초기화
            backHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            // Drop the pending reset so it cannot fire while the activity is finishing.
            backHandler.removeMessages(0);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Each content change pushes a widget update with UPDATE_KEY.
        DeviceUtils.updateWidget(AppWidgetConstants.UPDATE_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate: tablets may rotate freely, phones are locked to
        // portrait.
        if (DeviceUtils.isTablet(this.getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        Logger.debug("LifeCycle", "MailMainActivity : onCreate");

        // The landscape layout is used only outside multi-window mode; a landscape window in
        // multi-window gets the portrait layout.
        if (DeviceUtils.isLandscape(this.getResources()) && !DeviceUtils.isMultiWindowMode(this)) {
            setContentView(R.layout.mail_main_activity_land);
        } else {
            setContentView(R.layout.mail_main_activity);
        }

        disablePermanentMenuKey();

        // Saved state is restored into the controller before initialize and refresh are called.
        mainState = new MainLayoutState();
        controller = new ListModeController(this);
        if (savedInstanceState != null) {
            controller.restoreInstanceState(savedInstanceState);
        }

        controller.initialize();
        controller.refresh();

        showPromotionIfNeeded();

        // NetworkStatusReceiver 등록 (Android Version 이 8 이상일 경우에만 설정함)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registration happens only on API 26 and up.
            NetworkStatusReceiver.register(this);
        }

        ActivityRegistry.register(this);
    }

    private void showPromotionIfNeeded() {
        // The flag is stored before the dialog is shown, so the promotion is offered at most once
        // even if the dialog is closed early; tablets get TabletPromotionDialog, phones
        // PromotionPagerDialog.
        if (MailPreferences.getInstance().isPromotionShown() == false) {
            MailPreferences.getInstance().setPromotionShown();

            // 초회 진입시 한번만 수행
            if (DeviceUtils.isTablet(getResources())) {
                // PromotionDialog 생성 및 표시 구성
                DialogFragment promotionDialog =
                        (DialogFragment)Fragment.instantiate(this,
                                TabletPromotionDialog.class.getName());
                DeviceUtils.showDialog(promotionDialog,
                        getSupportFragmentManager(), TabletPromotionDialog.TAG);
            } else {
                DeviceUtils.showDialog(PromotionPagerDialog.newInstance(),
                        getSupportFragmentManager(),
                        PromotionPagerDialog.TAG);
            }
        }
    }

    /**
     * Uses reflection to set ViewConfiguration's hidden sHasPermanentMenuKey field to false so the
     * framework treats the device as having no hardware menu key; any failure is printed and
     * ignored.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (field != null) {
                field.setAccessible(true);
                field.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a toast instead of throwing when no activity can handle the intent; other exceptions
     * still propagate.
     */
    public void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            ToastUtils.showText(getApplicationContext(), getString(R.string.read_mail_not_support_device),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same as startActivitySafely, but the result goes back to the given fragment and a different
     * message is shown.
     */
    public void startFragmentActivitySafely(Fragment fragment, int requestCode,
                                            Intent intent) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (final ActivityNotFoundException e) {
            ToastUtils.showText(getApplicationContext(),getString(R.string.read_no_openable_application), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("LifeCycle", "MailMainActivity : onDestroy");

        // Undoes the registrations made in onCreate, then destroys the controller before the base
        // class is torn down.
        NetworkStatusReceiver.unregister(this);
        ActivityRegistry.unregister(this);

        controller.destroy();

        // Notifications are cleared again here and the notice manager is released before
        // super.onDestroy.
        NotificationHelper.clearAll();

        // 공지사항 Manager를 종료한다.
        NoticeManager.getInstance().release();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("LifeCycle", "MailMainActivity : onNewIntent");
        // The controller handles each new intent after the base class.
        controller.handleIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.debug("LifeCycle", "MailMainActivity : onPause");
        // The controller pauses before the base class; onResume reverses the order.
        controller.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("LifeCycle", "MailMainActivity : onResume");
        controller.resume();
    }

    /**
     * 앱의 실행 상태를 저장함 {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("LifeCycle", "MailMainActivity : onSaveInstanceState");

        // The controller writes its state after the base class; onCreate reads it back through
        // restoreInstanceState.
        controller.saveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        Logger.debug("LifeCycle", "MailMainActivity : onStop");

        super.onStop();
    }

    /**
     * Hides the soft keyboard when the user leaves, such as with the home key, using the decor
     * view's window token; nothing happens if the input service is unavailable.
     */
    @Override
    protected void onUserLeaveHint() {
        // 홈키 눌렀을때 키보드를 사라지게 하기 위함
        InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Holds the activity weakly so a pending 3-second message does not keep a finished activity
     * alive; the no-arg constructor binds to the looper of the thread creating the activity.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<MailMainActivity> activityRef;

        public ActivityHandler(MailMainActivity activity) {
            super();
            activityRef = new WeakReference<MailMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message clears the flag; if the activity was already collected, the message is
            // ignored.
            MailMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.exitPending = false;
            }
        }
    }

    /**
     * Does nothing when no mode is tracked or the lock is set; the field itself is cleared later
     * by the wrapper's onDestroyActionMode.
     */
    public void finishActionMode() {
        if (actionMode != null && !actionModeLocked) {
            actionMode.finish();
        }
    }

    /**
     * Invalidating makes the framework call onPrepareActionMode again, which the wrapper passes to
     * the wrapped callback.
     */
    public void invalidateActionMode() {
        if (null != actionMode) {
            actionMode.invalidate();
        }
    }

    /**
     * True from the start of a mode until the wrapper's onDestroyActionMode clears the field.
     */
    public boolean isActionModeActive() {
        return (actionMode != null);
    }

    public void setActionModeLocked(boolean actionModeLocked) {
        this.actionModeLocked = actionModeLocked;
    }

    /**
     * Adds pane dimming and field cleanup around the caller's callback; item clicks and prepare
     * calls pass straight through.
     */
    private class ActionModeCallbackWrapper implements ActionMode.Callback {
        private ActionMode.Callback wrappedCallback;
        private int actionModeType;

        public ActionModeCallbackWrapper(int actionModeType, ActionMode.Callback wrappedCallback) {
            this.actionModeType = actionModeType;
            this.wrappedCallback = wrappedCallback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // In portrait nothing is dimmed. In landscape a left-pane mode hides the left dim
            // layer and shows the right one, so the right pane is covered; any other mode does the
            // opposite.
            if (DeviceUtils.isLandscape(getResources())) {
                if (getControllerOf(MailMainActivity.this).isLeftPaneActionMode(actionModeType)) {
                    setViewVisibilityOf(MailMainActivity.this, R.id.mail_left_dimmed_container, View.INVISIBLE);
                    setViewVisibilityOf(MailMainActivity.this, R.id.mail_right_dimmed_container, View.VISIBLE);
                } else {
                    setViewVisibilityOf(MailMainActivity.this, R.id.mail_left_dimmed_container, View.VISIBLE);
                    setViewVisibilityOf(MailMainActivity.this, R.id.mail_right_dimmed_container, View.INVISIBLE);
                }
            }

            boolean res = wrappedCallback.onCreateActionMode(mode, menu);

            return res;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The field is cleared before the menus refresh and before the wrapped callback runs,
            // so both see isActionModeActive() return false.
            if (getActionModeOf(MailMainActivity.this) != null) {
                setActionModeOf(MailMainActivity.this, null);
            }

            invalidateOptionsMenu();

            // Both dim layers are removed from layout in landscape.
            if (DeviceUtils.isLandscape(getResources())) {
                setViewVisibilityOf(MailMainActivity.this, R.id.mail_left_dimmed_container, View.GONE);
                setViewVisibilityOf(MailMainActivity.this, R.id.mail_right_dimmed_container, View.GONE);
            }

            wrappedCallback.onDestroyActionMode(mode);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return wrappedCallback.onActionItemClicked(mode, item);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return wrappedCallback.onPrepareActionMode(mode, menu);
        }
    }

    /**
     * Static accessors used by the inner wrapper and handler classes to reach private state.
     */
    static ActionMode getActionModeOf(MailMainActivity activity) {
        return activity.actionMode;
    }

    static void setActionModeOf(MailMainActivity activity, ActionMode actionMode) {
        activity.actionMode = actionMode;
    }

    static void setExitPendingOf(MailMainActivity activity, boolean isExitPending) {
        activity.exitPending = isExitPending;
    }

    static ListModeController getControllerOf(MailMainActivity activity) {
        return activity.controller;
    }

    static void setViewVisibilityOf(MailMainActivity activity, int viewId, int visibility) {
        activity.setViewVisibility(viewId, visibility);
    }

    /**
     * A layout without the given id is ignored, so the portrait layout is safe to pass here.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean isSearchMode() {
        return controller.isSearchMode();
    }

    @Override
    public boolean isMailListVisible() {
        return controller.isMailListVisible();
    }

    /**
     * Reads the MainLayoutState created in onCreate.
     */
    public boolean isFeatureEnabled() {
        return mainState.isEnabled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Menu key down and up are both consumed, so the base class never handles the menu key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to PermissionUtils; super is not called.
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses the controller's reload, not the refresh called from onCreate and onRefresh.
     */
    public void refreshMainContent() {
        controller.reload();
    }

    @Override
    public boolean isDrawerOpen() {
        return controller.isDrawerOpen();
    }

    @Override
    public boolean isBackStackEmpty() {
        return controller.isBackStackEmpty();
    }

    public ListModeController getController() {
        return controller;
    }
}
