/*
 * Coordinates the mail screen's fragments inside the main activity, reacting to account, intent,
 * lifecycle and back-press events. Authentication callbacks build the first layout: a progress
 * fragment, then a drawer, a list pane and a content fragment chosen from the launch intent. Most
 * fragment work is handed to uiCallbackThrottle, which is opened on resume and closed on pause,
 * instead of touching the FragmentManager directly. Left, right and bottom panes are read back
 * through FragmentContainerController, and wide and narrow screens take different back and removal
 * paths. The active folder, list type and filter live in ListModeController, whose change
 * callbacks come back here to swap list fragments.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nhn.android.navernotice.NaverNoticeData;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.pwe.android.mail.core.AppIntentScheme;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentOrganizer.FragmentWrapper;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.LifeCycleSafe;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerFragment;
import com.nhn.pwe.android.mail.core.common.front.picker.folder.FolderPickerFragment;
import com.nhn.pwe.android.mail.core.common.front.picker.gallery.GalleryPickerFragment;
import com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder.GalleryFolderPickerFragment;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginActivityController;
import com.nhn.pwe.android.mail.core.common.service.login.LoginEvent;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.IntentUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.UriUtils;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.profile.front.MailDlProfileDialogFragment;
import com.nhn.pwe.android.mail.core.profile.front.MailProfileDialogFragment;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.android.mail.core.read.front.MailReadFragment;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingFragment;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingMode;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the activity's fragment router, back-press handler, list-mode listener, in-app
 * notification host and back stack listener all at once, so the same instance is passed to each of
 * those collaborators.
 */
public class FragmentsContainer implements FragmentsContainerInterface, ListModeAccessible, ListModeController.OnListModeControllerListener,
        LocalNotificationController.LocalNotificationInterface, FragmentManager.OnBackStackChangedListener {

    /**
     * Bundle keys used by saveState and read back by recoverState; both methods must use the same
     * key for each value.
     */
    private static final String STATE_SAVE_KEY_INITIATED = "stateSaveKeyInitiated";
    private static final String STATE_SAVE_KEY_ACTIVE_FOLDER = "stateSaveKeyActiveFolder";
    private static final String STATE_SAVE_KEY_ACTIVE_LIST_FILTER = "stateSaveKeyActiveListFilter";

    /* components */
    private final MailMainActivity ownerActivity;
    /**
     * Support FragmentManager of the owner activity; every transaction, lookup and back stack
     * query in this class goes through it.
     */
    private final FragmentManager fragmentManager;
    /**
     * Holds the active folder, list type and filter, and calls back into onListTypeChanged and
     * onListFilterChanged when they change.
     */
    private final ListModeController listModeController;
    private final LocalNotificationController localNotificationController;
    private final LoginActivityController loginActivityController;
    private final UICallbackThrottle uiCallbackThrottle;

    /* states  */
    private boolean initiated = false;

    /* id */
    private static final int NOTIFICATION_ID_NETWORK_UNAVAILABLE = 1000;

    /**
     * Wires the collaborators together and registers this object as a back stack listener, so
     * onBackStackChanged fires for every later push or pop.
     */
    public FragmentsContainer(MailMainActivity ownerActivity, View fragmentsContainerView, LoginActivityController loginActivityController) {
        this.ownerActivity = ownerActivity;
        this.uiCallbackThrottle = new UICallbackThrottle(ownerActivity);
        this.listModeController = new ListModeController(ownerActivity, CommonServiceProvider.getStatsService(), this);
        // The notification host view is looked up in the activity's layout, so setContentView must
        // already have run when this constructor is called.
        this.localNotificationController = new LocalNotificationController((ViewGroup) ownerActivity.findViewById(R.id.localNotificationContainer));
        this.fragmentManager = ownerActivity.getSupportFragmentManager();
        this.loginActivityController = loginActivityController;
        fragmentManager.addOnBackStackChangedListener(this);
    }

    /**
     * After each back stack change, tells the pane fragments which of them is now on top by
     * calling onHiddenChanged directly, without changing their real hidden state in the
     * FragmentManager.
     */
    @Override
    public void onBackStackChanged() {
        // The runnable and the value 250 are both passed to UIUtils.runOnUiThread; the pane
        // lookups happen when the runnable runs, not at the moment of the change.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment leftFragment = FragmentContainerController.getLeftFragment(fragmentManager);
                Fragment rightFragment = FragmentContainerController.getRightFragment(fragmentManager);
                Fragment bottomFragment = FragmentContainerController.getBottomFragment(fragmentManager);

                boolean isWideScreen = UIUtils.isWideScreen(ownerActivity.getResources());

                // A bottom fragment takes priority: it is told it is shown, and on wide screens
                // both panes below it are told they are hidden.
                if (stateHiddenChange(bottomFragment, false)) {
                    if (isWideScreen) {
                        stateHiddenChange(leftFragment, true);
                        stateHiddenChange(rightFragment, true);
                    } else {
                        // On a narrow screen only the top-most pane under the bottom fragment is
                        // told it is hidden: the right pane if there is one, otherwise the left
                        // one.
                        if (!stateHiddenChange(rightFragment, true)) {
                            stateHiddenChange(leftFragment, true);
                        }
                    }
                } else {
                    // With no bottom fragment, a right pane is told it is shown; the left pane
                    // stays visible beside it on wide screens but is told it is hidden on narrow
                    // ones.
                    if (stateHiddenChange(rightFragment, false)) {
                        if (isWideScreen) {
                            stateHiddenChange(leftFragment, false);
                        } else {
                            stateHiddenChange(leftFragment, true);
                        }
                    } else {
                        // Neither a bottom nor a right pane exists, so the left pane is the only
                        // content and is told it is shown.
                        stateHiddenChange(leftFragment, false);
                    }
                }
            }

        }, 250);
    }

    /**
     * fragment의 visible 변경
     * - fragment.onHiddenChanged() 호출
     *
     * @return fragment가 있으면 true
     */
    private boolean stateHiddenChange(Fragment fragment, boolean hidden) {
        // A null fragment is skipped and reported as false, which lets onBackStackChanged use the
        // return value both to notify a pane and to test whether that pane exists.
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);

            return true;
        } else {
            return false;
        }
    }

    // drawer fragment가 이미 있으면 다시 연결하고, 없으면 인증 진행 fragment를 보여준다.
    public void init() {

        // initiated is true here only after recoverState restored it; if the drawer fragment
        // survived the recreation it is just rebound, and the auth progress screen is not shown
        // again.
        if (initiated) {
            NLog.d("LifeCycle", "FragmentsContainer : constructor : skip auth progress fragment. initiated = true.");
            BaseDrawerFragment mainDrawerFragment = (BaseDrawerFragment) fragmentManager.findFragmentById(R.id.mainDrawerContainer);
            if (mainDrawerFragment != null) {
                ownerActivity.bindDrawer(mainDrawerFragment);
                return;
            }
        }
        // Without a restored layout, the list state is reset to the account's first folder and a
        // fading auth progress fragment is queued until accountAuthenticated builds the real
        // layout.
        listModeController.init(getDefaultFolder());
        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                // The content container is empty at this point, so replaceContentFragment adds
                // this fragment to the back stack under "TagAuthProgressFragment" even though
                // addToBackStack is false; organizeBaseFragments later pops exactly that entry.
                replaceContentFragment(
                        new FragmentWrapper(
                                AuthProgressFragment.createFragment(), "TagAuthProgressFragment"
                        ),
                        false,
                        FragmentTransitionPack.create(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                );
            }
        }, "progress fragment for init");
    }

    /**
     * Single setter for initiated so every change is logged; initContainer checks it to skip a
     * second build of the base layout.
     */
    private void setInitiated(boolean initiated) {
        NLog.d("LifeCycle", "FragmentsContainer : setInitiated : " + initiated);
        this.initiated = initiated;
    }

    /**
     * Routes an intent delivered to the running activity: launcher intents and null are ignored,
     * read or write targets are pushed over the current layout, and anything else rebuilds the
     * whole container.
     */
    public void handleNewIntent(Intent intent) {
        NLog.d("LifeCycle", "FragmentsContainer : handleNewIntent");

        if (intent == null) {
            NLog.w("LifeCycle", "FragmentsContainer : handleNewIntent : intent = null");
            return;
        }

        if (IntentUtils.isIntentFromLauncher(intent)) {
            // 런처로 부터 시작
            NLog.d("LifeCycle", "FragmentsContainer : handleNewIntent : launcher intent reached. skip.");
            return;
        }

        // The intent is stored on the activity first, so the getIntent() calls below and later
        // lookups such as checkListStackIfNeed see the new intent.
        ownerActivity.setIntent(intent);

        if (FragmentIntentParser.isReadOrWriteFragment(intent, getDefaultFolder())) {
            // fragment 컨테이너에서 인텐트를 처리 할 수 있는 경우는 추가한다
            appendContentFragment(ownerActivity.getIntent());
        } else {
            // fragment 컨테이너 인텐트를 처리할 수 없으면 컨테이너를 다시 초기화한다
            reInitContainer(ownerActivity.getIntent());
        }
    }

    /**
     * Builds the base layout once per initiated cycle; when already initiated it only closes the
     * list-mode view if that view is showing.
     */
    @LifeCycleSafe
    private void initContainer(final Intent intent) {
        NLog.d("LifeCycle", "FragmentsContainer : initContainer");

        if (initiated) {
            NLog.d("LifeCycle", "FragmentsContainer : initContainer skipped. Already initiated.");
            if (isModeViewVisible()) {
                listModeController.hideListModeView();
            }
        } else {
            // initiated is set before the job is handed to the throttle, so a second call arriving
            // before organizeBaseFragments runs is skipped instead of queuing a second build.
            setInitiated(true);
            listModeController.init(getDefaultFolder());
            uiCallbackThrottle.addToThrottle(new Runnable() {
                @Override
                public void run() {
                    // getDefaultFolder is evaluated when the job runs, so it reflects the account
                    // loaded at that time rather than at the time of the call.
                    organizeBaseFragments(ownerActivity, intent, getDefaultFolder());
                }
            }, "init container");
            NLog.d("LifeCycle", "Default fragment set organized");
        }
    }

    /**
     * Parses the intent when the queued job runs and, if it names a content fragment, pushes it on
     * the back stack and closes the drawer and any action mode; an intent that parses to null
     * changes nothing.
     */
    @LifeCycleSafe
    private void appendContentFragment(final Intent intent) {
        NLog.d("LifeCycle", "FragmentsContainer : appendContentFragment");

        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                FragmentWrapper targetFragmentWrapper = FragmentIntentParser.parseContentFragment(intent, getDefaultFolder());
                if (targetFragmentWrapper != null) {
                    replaceContentFragment(targetFragmentWrapper, true);
                    ownerActivity.closeDrawer();
                    ownerActivity.finishActionMode();
                }
            }
        }, "append content fragment");
    }

    /**
     * Tears the layout down and rebuilds it from the intent: clearFragments hands its job to the
     * throttle before initContainer hands over organizeBaseFragments, so the clearing job is added
     * first.
     */
    @LifeCycleSafe
    private void reInitContainer(final Intent intent) {
        NLog.d("LifeCycle", "FragmentsContainer : reInitContainer");

        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                clearFragments();
                // initiated must be false before initContainer, or it would take the
                // already-initiated branch and skip the rebuild.
                setInitiated(false);
                initContainer(intent);
            }
        }, "re-init container");
    }

    // 모든 Fragment를 정리한다.
    @LifeCycleSafe
    private void clearFragments() {
        // Pops every back stack entry one at a time, then returns to the auth progress screen with
        // initiated cleared, so the next successful authentication rebuilds the base layout.
        NLog.d("LifeCycle", "FragmentsContainer : clearFragments");

        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                // The count is read once before the loop; each popBackStackImmediate removes one
                // entry, so for a count of 3 the loop pops exactly three entries.
                int backStackCount = fragmentManager.getBackStackEntryCount();
                for (int i = 0; i < backStackCount; i++) {
                    fragmentManager.popBackStackImmediate();
                }
                setInitiated(false);
                replaceContentFragment(
                        new FragmentWrapper(AuthProgressFragment.createFragment(), "TagAuthProgressFragment"),
                        false, FragmentTransitionPack.create(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0));
            }
        }, "clear fragments");
    }

    /**
     * Reopens the throttle so work added while the activity was paused can proceed.
     */
    public void onActivityResume() {
        NLog.d("LifeCycle", "FragmentsContainer : onActivityResume");
        uiCallbackThrottle.open();
    }

    /**
     * Closes the throttle so fragment transactions are not started while the activity is paused.
     */
    public void onActivityPause() {
        NLog.d("LifeCycle", "FragmentsContainer : onActivityPause");
        uiCallbackThrottle.close();
    }

    /**
     * 상태의 저장, 복원
     */
    public void saveState(Bundle outState) {
        // initiated is always saved; the folder and the filter id are saved only together and only
        // when an active folder exists.
        outState.putBoolean(STATE_SAVE_KEY_INITIATED, initiated);

        Folder activeFolder = listModeController.getActiveFolder();
        if (activeFolder != null) {
            outState.putParcelable(STATE_SAVE_KEY_ACTIVE_FOLDER, activeFolder);
            // The filter is stored as its integer id and mapped back with ListFilter.ofId in
            // recoverState.
            outState.putInt(STATE_SAVE_KEY_ACTIVE_LIST_FILTER, listModeController.getActiveListFilter().getId());
        }

        NLog.d("LifeCycle", "FragmentsContainer : saveState : initiated : " + initiated + " activeFolder : " + LoggingUtils.toString(activeFolder));
    }

    public void recoverState(Bundle savedInstanceState) {
        // Restores initiated before anything else, so init() can detect a recreated activity and
        // rebind the drawer instead of showing the auth progress screen.
        boolean initiated = savedInstanceState.getBoolean(STATE_SAVE_KEY_INITIATED, false);
        setInitiated(initiated);
        Folder savedActiveFolder = null;
        if (savedInstanceState.containsKey(STATE_SAVE_KEY_ACTIVE_FOLDER)) {
            Folder activeFolder = savedInstanceState.getParcelable(STATE_SAVE_KEY_ACTIVE_FOLDER);
            // A present key whose folder reads back as null ends the restore early, keeping
            // initiated but leaving the list state and the log line untouched.
            if (activeFolder == null) {
                return;
            }
            savedActiveFolder = activeFolder;

            try {
                // getInt returns 0 when the filter key is missing, and that 0 is then passed to
                // ListFilter.ofId like any other id.
                int savedActiveFilterId = savedInstanceState.getInt(STATE_SAVE_KEY_ACTIVE_LIST_FILTER);
                ListFilter savedActiveFilter = ListFilter.ofId(savedActiveFilterId);
                listModeController.setActiveInfo(activeFolder, activeFolder.getListType(), savedActiveFilter);
            } catch (IllegalArgumentException e) {
                // If restoring the filter throws IllegalArgumentException, the saved folder is
                // kept but the list mode falls back to the defaults chosen by init.
                listModeController.init(activeFolder);
            }
        }

        NLog.d("LifeCycle", "FragmentsContainer : recoverState : initiated : " + initiated + " activeFolder : " + LoggingUtils.toString(savedActiveFolder));
    }

    /**
     * Callback event
     */
    @Override
    public void accountAuthenticated() {
        NLog.d("LifeCycle", "FragmentsContainer : accountAuthenticated");
        // Loads the last stored account; the code dereferences it without a null check, so an
        // account must exist whenever this callback fires.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        String nickName = "";
        if (!StringUtils.isEmpty(account.getUserName())) {
            nickName = "(" + account.getUserName() + ")";
        }
        String userId = account.getUserId() + nickName;

        // fragment 형성
        initContainer(ownerActivity.getIntent());

        // Runs after initContainer; checkNaverNotice returns at once if the activity is no longer
        // alive.
        checkNaverNotice();
    }

    @Override
    public void accountUnauthenticated() {
        NLog.d("LifeCycle", "FragmentsContainer : accountUnauthenticated");
        // Request code 10001 is shared with accountNotPermitted; onActivityResult finishes the
        // activity when that request is cancelled.
        loginActivityController.startLoginActivityForResult(10001);
    }

    @Override
    public void accountNotPermitted() {
        NLog.d("LifeCycle", "FragmentsContainer : accountNotPermitted");
        loginActivityController.startLoginInfoActivityForResultNotPermitted(10001);
    }

    @Override
    public void accountMismatched() {
        NLog.d("LifeCycle", "FragmentsContainer : accountMismatched");
        // 사용자에게 물음(재로그인 또는 종료)
        Context context = ContextProvider.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
        builder.setMessage(R.string.login_id_mismatch);
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 10002 makes onActivityResult re-run the SSO check whatever the
                // login result.
                loginActivityController.startLoginInfoActivityForResult(10002);
            }
        });

        builder.setNegativeButton(context.getString(R.string.dialogue_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog may outlive the activity, so the exit path only runs while the
                // activity is still alive.
                if(UIUtils.isActivityAlive(ownerActivity)) {
                    dialog.dismiss();
                    // The activity intent is reset to the application intent before finishing, so
                    // a stale deep-link intent is not kept on the finishing activity.
                    ownerActivity.setIntent(IntentUtils.getApplcationIntent());
                    ownerActivity.finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside cancels the dialog without running either button, so neither a new
        // login nor an exit happens.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Account state 변경에 의해 발생하는 event
     */
    @Override
    public void onAccountChanging() {
        NLog.d("LifeCycle", "FragmentsContainer : onAccountChanging");
        // The intent is reset before clearing, so the layout rebuilt after the next authentication
        // starts from the default application intent rather than a previous account's deep link.
        ownerActivity.setIntent(IntentUtils.getApplcationIntent());
        clearFragments();
    }

    @Override
    public void networkStateChanged(boolean isAvailable) {
        if (isAvailable) {
            // The same id is checked in onCreateNotification, which builds the no-network banner
            // the first time it is shown.
            localNotificationController.dismiss(FragmentsContainer.this, NOTIFICATION_ID_NETWORK_UNAVAILABLE);
        } else {
            localNotificationController.show(FragmentsContainer.this, NOTIFICATION_ID_NETWORK_UNAVAILABLE);
        }
    }

    /**
     * Handles results of the login activities started by this class; request codes other than
     * 10001 and 10002 are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001 :
                // A cancelled login leaves no authenticated account, so the whole activity is
                // finished instead of staying on the progress screen.
                if (resultCode == Activity.RESULT_CANCELED) {
                    ownerActivity.finish();
                } else {
                    ownerActivity.checkSSOLogin();
                    // A finished login triggers an SSO check and posts LOGIN_FINISHED_EVENT
                    // through UIEventDispatcher to its subscribers.
                    UIEventDispatcher.getInstance().post(LoginEvent.LOGIN_FINISHED_EVENT);
                }
                break;
            case 10002 :
                ownerActivity.checkSSOLogin();
                break;
            default :
                break;
        }
    }

    /**
     * Offers the back press only to the top-most pane: bottom, then right, then left; if that pane
     * declines, the press is not passed on to the panes below it.
     */
    public boolean onBackPressed() {
        Fragment leftFragment = FragmentContainerController.getLeftFragment(fragmentManager);
        Fragment rightFragment = FragmentContainerController.getRightFragment(fragmentManager);
        Fragment bottomFragment = FragmentContainerController.getBottomFragment(fragmentManager);

        if (bottomFragment != null) {
            return fragmentOnBackPressed(bottomFragment);
        } else if (rightFragment != null) {
            return fragmentOnBackPressed(rightFragment);
        } else if (leftFragment != null) {
            return fragmentOnBackPressed(leftFragment);
        } else {
            return false;
        }
    }

    /**
     * fragment가 visible 상태일 때 backpressed 제어권을 넘겨준다.
     */
    private boolean fragmentOnBackPressed(Fragment fragment) {
        // The fragment must be a BaseFragment and currently visible; a hidden pane or a plain
        // Fragment makes this return false without calling it.
        return (fragment instanceof BaseFragment) && (fragment.isVisible()) && (((BaseFragment) fragment).onBackPressed());
    }


    /**
     * back button으로 이전 화면으로 돌아갈 수 있는지 확인
     */
    public boolean isBackStack() {
        // Decides whether Up/back should step back inside the container rather than leave the
        // activity; all cases also need at least one back stack entry.
        int backstackCount = fragmentManager.getBackStackEntryCount();
        Fragment rightFragment = FragmentContainerController.getRightFragment(fragmentManager);
        Fragment leftFragment = FragmentContainerController.getLeftFragment(fragmentManager);
        Fragment bottomFragment = FragmentContainerController.getBottomFragment(fragmentManager);


        // A bottom fragment or a left pane that FragmentContainerController treats as backable can
        // always be stepped back from, provided the back stack is non-empty.
        if ((bottomFragment != null || FragmentContainerController.isBackableLeftFragment(leftFragment))) {
            if (backstackCount <= 0) {
                return false;
            } else {
                return true;
            }
        }

        // On wide screens a right pane of depth 0 sits beside the list and is not a step to go
        // back from, so depth must be at least 1; on narrow screens any right pane counts.
        if (UIUtils.isWideScreen(ownerActivity.getResources())) {
            if (rightFragment == null || FragmentContainerController.getRightDepth(rightFragment) < 1) {
                return false;
            }
        } else {
            if (rightFragment == null) {
                return false;
            }
        }

        if (backstackCount <= 0) {
            return false;
        } else {
            return true;
        }

    }

    public void supportFinish(boolean isAnimationMake) {
        // Pending transactions are executed first so the pane lookups and the back stack count
        // below reflect committed state.
        fragmentManager.executePendingTransactions();
        Fragment rightFragment = FragmentContainerController.getRightFragment(fragmentManager);
        Fragment leftFragment = FragmentContainerController.getLeftFragment(fragmentManager);
        Fragment bottomFragment = FragmentContainerController.getBottomFragment(fragmentManager);
        int backstackCount = fragmentManager.getBackStackEntryCount();

        // A pane already being removed means a back step is in progress, so this call does nothing
        // rather than pop a second time.
        if (bottomFragment != null && bottomFragment.isRemoving()) {
            return;
        } else if (rightFragment != null && rightFragment.isRemoving()) {
            return;
        } else if (bottomFragment == null && FragmentContainerController.isBackableLeftFragment(leftFragment)) {
            // Wide screen with a backable left pane and a shallow right pane: the right pane is
            // removed and the left pane's entry is popped inclusively, leaving both panes in one
            // step.
            if (UIUtils.isWideScreen(ownerActivity.getResources())
                    && FragmentContainerController.getRightDepth(rightFragment) < 1) {
                removeBackStackFragment(rightFragment);
                fragmentManager.popBackStackImmediate(leftFragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
            // Settings on the left with a right depth below 2: the settings entry is popped
            // inclusively on wide screens, but with flags 0 on narrow ones, which keeps the
            // settings entry itself.
            if (leftFragment instanceof MailSettingFragment
                    && FragmentContainerController.getRightDepth(rightFragment) < 2) {
                fragmentManager.popBackStackImmediate(FragmentType.TYPE_SETTING.getTag(), UIUtils.isWideScreen(ownerActivity.getResources()) ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        } else if (bottomFragment == null) {
            // No bottom fragment and an ordinary left pane: on wide screens a missing or depth-0
            // right pane means there is nothing left to go back to, so the activity finishes.
            if (UIUtils.isWideScreen(ownerActivity.getResources())) {
                if (leftFragment instanceof MailSettingFragment) {
                    if (FragmentContainerController.getRightDepth(rightFragment) < 2) {
                        fragmentManager.popBackStackImmediate(FragmentType.TYPE_SETTING.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return;
                    }
                } else if (rightFragment == null || FragmentContainerController.getRightDepth(rightFragment) < 1) {
                    ownerActivity.supportFinishAfterTransition();
                    return;
                }
            } else {
                // On narrow screens the list alone finishes the activity; a shallow settings
                // detail or a read fragment is removed directly, and only the read fragment uses
                // the slide-out animation.
                if (rightFragment == null) {
                    ownerActivity.supportFinishAfterTransition();
                    return;
                } else if (leftFragment instanceof MailSettingFragment) {
                    if (FragmentContainerController.getRightDepth(rightFragment) < 2) {
                        removeBackStackFragment(rightFragment);
                        return;
                    }
                } else if (rightFragment instanceof MailReadFragment) {
                    removeBackStackFragment(rightFragment, isAnimationMake);
                    return;
                }
            }
        }

        // Every case that did not return above pops one entry; when the back stack is already
        // empty the activity finishes instead.
        if (!fragmentManager.popBackStackImmediate()) {
            ownerActivity.supportFinishAfterTransition();
        }
    }

    /**
     * Pops back to and including the entry named after the fragment's tag; a null fragment or a
     * null tag leaves the back stack untouched.
     */
    public void popBackStack(Fragment fragment) {
        if(fragment == null) {return;}
        String tag = fragment.getTag();
        popBackStack(tag);
    }

    public void popBackStack(String tag) {
        if(tag == null) {return;}
        // This only finds the entry when the fragment was pushed with its tag as the entry name,
        // as replaceContentFragment and the picker methods do.
        fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void removeBackStackFragment(Fragment fragment) {
        removeBackStackFragment(fragment, false);
    }

    /**
     * Removes a pane at once and then pops the top back stack entry, so the visible pane and the
     * stack move back together; a null fragment is ignored.
     */
    private void removeBackStackFragment(Fragment fragment, boolean isAnimationMake) {
        if (fragment == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(isAnimationMake) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }

        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        // Executing the pending removal before the pop makes the removal complete before
        // popBackStackImmediate runs.
        fragmentManager.executePendingTransactions();
        fragmentManager.popBackStackImmediate();
    }


    /**
     * isBackStack is tested when the queued job runs, not when this is called, so the result
     * matches the fragments present at that later point.
     */
    @LifeCycleSafe
    public void backToPreviousFragment(final boolean isAnimationMake) {
        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                if (isBackStack()) {
                    FragmentsContainer.this.supportFinish(isAnimationMake);
                }
            }

        }, "back to previous fragment");
    }

    /**
     * Queues an inclusive pop back to the given fragment's entry, discarding it and everything
     * pushed above it.
     */
    @LifeCycleSafe
    public void backToPreviousAllFragment(final Fragment fragment) {
        uiCallbackThrottle.addToThrottle(new Runnable() {
            @Override
            public void run() {
                popBackStack(fragment);
            }

        }, "back to All fragment");
    }

    /**
     * Only on an empty back stack, and only when checkListStackIfNeed agrees, puts a list fragment
     * for the active folder into the left container without a back stack entry; returns whether it
     * did.
     */
    private boolean addNewListStackIfNeed() {
        int count = fragmentManager.getBackStackEntryCount();

        if (count == 0 && checkListStackIfNeed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            FragmentWrapper leftFragmentWrapper = FragmentOrganizer.createListFragment(
                    listModeController.getActiveFolder(),
                    listModeController.getActiveListType(),
                    listModeController.getActiveListFilter());
            if (leftFragmentWrapper == null) {
                return false;
            }

            fragmentTransaction.replace(R.id.mainLeftFragmentContainer, leftFragmentWrapper.getFragment(), leftFragmentWrapper.getTag());
            fragmentTransaction.commitAllowingStateLoss();
            return true;

        } else {
            return false;
        }
    }

    private boolean checkListStackIfNeed() {
        boolean ret = false;
        // A read fragment always counts, and is checked before the write fragment; a write
        // fragment counts only when the activity intent's source extra equals the widget value.
        Fragment readFragment = fragmentManager.findFragmentByTag(FragmentType.TYPE_READ.getTag());
        Fragment writeFragment = fragmentManager.findFragmentByTag(FragmentType.TYPE_WRITE.getTag());

        if (readFragment != null) {
            ret = true;
        } else if (writeFragment != null) {
            Intent intent = ownerActivity.getIntent();
            if (intent == null) {
                return false;
            }

            if (StringUtils.equals(AppIntentScheme.VALUE_INTENT_SOURCE_WIDGET, intent.getStringExtra(AppIntentScheme.KEY_INTENT_SOURCE))) {
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void changeActiveFolder(Folder folder) {
        // The folder is dereferenced for logging, so a null folder is not accepted here, unlike
        // notAppropriateFolder.
        NLog.d("LifeCycle", "changeActiveFolder : FolderSN : " + folder.getFolderSN());

        listModeController.changeFolder(folder);
    }


    @Override
    public void notAppropriateFolder(Folder folder) {
        listModeController.changeFolder(folder);
    }

    /*
     * 폴더의 데이터가 변경되었을 때 listModeController에 전달한다.
     */
    @Override
    public void activeFolderDataChanged(Folder modifiedFolder) {
        // The controller takes the modified folder only when it matches the active one, which this
        // method leaves to changeFolderDataIfEqual.
        listModeController.changeFolderDataIfEqual(modifiedFolder);
    }

    public void changeListType(ListType listType) {
        listModeController.changeViewMode(listType);
    }

    public void changeListFilter(ListFilter listFilter) {
        listModeController.changeFilterOption(listFilter);
    }

    @Override
    public void onListFilterChanged(Folder folder, ListFilter listFilter) {
        NLog.d("LifeCycle", "onListFilterChanged : FolderSN : " + folder.getFolderSN() + " listFilter : " + listFilter);
        // Subscribers to DisplayOptionChangedEvent receive the new filter; the list fragment is
        // not recreated here, unlike a list type change.
        UIEventDispatcher.getInstance().post(new FragmentsEvent.DisplayOptionChangedEvent(folder, listFilter));

        // 와이드 화면에서는 화면에 보여진 fragment를 제거
        if (UIUtils.isWideScreen(ownerActivity.getResources())) {
            // On wide screens a right pane opened from the old filter's list is removed;
            // removeBackStackFragment ignores a missing pane.
            removeBackStackFragment(FragmentContainerController.getRightFragment(fragmentManager));
        }


    }

    @Override
    public void onListTypeChanged(Folder folder, ListType listType, ListFilter listFilter) {
        NLog.d("LifeCycle", "onListTypeChanged : FolderSN : " + folder.getFolderSN() + " listType : " + listType + " listFilter : " + listFilter);
        // A list-type change swaps in a newly built list fragment; if none can be built, nothing
        // is replaced and the type is not saved either.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.createListFragment(folder, listType, listFilter);
        if (fragmentWrapper == null) {
            NLog.w("LifeCycle", "onListTypeChanged : skipped. failed to create changed fragment");
            return;
        }

        // The list replacement is not pushed on the back stack, so back does not return to the
        // previous list type.
        replaceContentFragment(fragmentWrapper, false,
                FragmentTransitionPack.create(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0));

        // 와이드 화면에서는 화면에 보여진 fragment를 제거
        if (UIUtils.isWideScreen(ownerActivity.getResources())) {
            removeBackStackFragment(FragmentContainerController.getRightFragment(fragmentManager));
        }

        // The chosen type is posted as SaveListTypeEvent only after the fragment swap succeeded.
        UIEventDispatcher.getInstance().post(new MailFolderEvent.SaveListTypeEvent(folder.getFolderSN(), listType));
    }

    /* fragment open */
    @Override
    public void openListFragment() {
        // Rebuilds the normal list for the active folder and filter and replaces the list without
        // a back stack entry.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getNormalMailListFragment(
                listModeController.getActiveFolder(), listModeController.getActiveListFilter());
        replaceContentFragment(fragmentWrapper, false);
    }

    @Override
    public void openConversationItemFragment(int threadSN, String threadId) {
        // The conversation list is pushed on the back stack with slide animations, so back slides
        // the thread away and returns to the list.
        FragmentWrapper fragmentWrapper =
                FragmentOrganizer.getConversationItemListFragment(
                        listModeController.getActiveFolder(), threadSN, threadId
                );

        replaceContentFragment(fragmentWrapper, true,
                FragmentTransitionPack.create(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right));
    }

    @Override
    public void openReadFragment(List<Integer> mailSNList, int position, boolean blockOperation, int autoOpenAttachDrawerMailSN) {
        // The mail id list is copied into a new ArrayList, so later changes to the caller's list
        // do not reach the read fragment.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getMailReadFragment(
                new ArrayList<Integer>(mailSNList), position, blockOperation, autoOpenAttachDrawerMailSN);

        // The read fragment is not added to the back stack unless its container is empty;
        // supportFinish and removeBackStackFragment take it off. Wide screens fade it, narrow
        // screens slide it.
        if(UIUtils.isWideScreen(ownerActivity.getResources())) {
            replaceContentFragment(fragmentWrapper, false,
                    FragmentTransitionPack.create(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out)
            );
    	} else {
            replaceContentFragment(fragmentWrapper, false,
                    FragmentTransitionPack.create(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            );
    	}
    }

    @Override
    public void openWriteFragment(WriteType type, int mailSN) {
        // Compose screens are pushed on the back stack and slide up from the bottom, with a
        // matching slide down on pop.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getMailWriteFragment(type, mailSN);

        replaceContentFragment(fragmentWrapper, true,
                FragmentTransitionPack.create(R.anim.slide_in_from_bottom, R.anim.fade_out,
                        R.anim.fade_in, R.anim.slide_out_to_bottom)
        );
    }

    @Override
    public void openWriteFragment(Intent intent) {
        // Same as the typed overload, but the compose fragment is built from the intent's
        // contents.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getMailWriteFragment(intent);

        replaceContentFragment(fragmentWrapper, true,
                FragmentTransitionPack.create(R.anim.slide_in_from_bottom, R.anim.fade_out,
                        R.anim.fade_in, R.anim.slide_out_to_bottom)
        );
    }

    @Override
    public void openSearchFragment() {
        // On wide screens the open right pane is closed before search opens, which
        // removeRightContainer limits to wide layouts.
        removeRightContainer();
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getMailSearchFragment();

        replaceContentFragment(fragmentWrapper, true);

    }

    @Override
    public void openSpecificListFragment(String filterKey, String filterValue) {
        openSpecificListFragmentInternal(filterKey, filterValue, false);
    }

    @Override
    public void openSpecificSearchedListFragment(String filterKey, String filterValue) {
        openSpecificListFragmentInternal(filterKey, filterValue, true);
        // After the searched list is placed, RefreshMailListEvent is posted with true so the list
        // reloads.
        UIEventDispatcher.getInstance().post(new MailListEvent.RefreshMailListEvent(true));
    }

    private void openSpecificListFragmentInternal(String filterKey, String filterValue, boolean searched) {
        // A searched list runs in the virtual search-result folder; an unsearched one filters the
        // active folder.
        Folder folder = searched ? VirtualFolderFactory.getSearchResultFolder() : listModeController.getActiveFolder();
        FragmentWrapper fragmentWrapper =
                FragmentOrganizer.getSpecificListFragment(folder, filterKey, filterValue, searched);
        replaceContentFragment(fragmentWrapper, true,
                FragmentTransitionPack.create(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right));
    }

    @Override
    public void openReadStatusListFragment() {
    	// No fragment is opened here; switching the active folder to the tracking folder makes the
    	// list mode controller show that folder.
    	listModeController.changeFolder(VirtualFolderFactory.getTrackingFolder());
    }

    @Override
    public void openReadStatusDetailFragment(MailBasicData mailBasicData) {
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getReadStatusDetailFragment(mailBasicData);
        replaceContentFragment(fragmentWrapper, true,
                FragmentTransitionPack.create(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right));

    }

    /**
     * 환경설정 화면
     * 와이드 화면에서는 환결설정 메뉴 화면과 환경설정 상세 화면을 같이 보여준다
     * @param mailSettingMode 환경설정 화면 종류
     */
    @Override
    public void openSettingFragment(MailSettingMode mailSettingMode, boolean isWideScreen) {
        // The requested fragment is created first, before any recursive call below; for example a
        // wide-screen PROFILE request with no settings on the left opens MAIN, which also opens
        // NORMAL, and only then replaces with PROFILE.
        FragmentWrapper fragmentWrapper = FragmentOrganizer.getSettingFragment(mailSettingMode);

        // A profile page needs the settings menu beneath it, so the main settings screen is opened
        // first when the left pane is not already the settings menu.
        if (mailSettingMode == MailSettingMode.SETTING_PROFILE && !(FragmentContainerController.getLeftFragment(fragmentManager) instanceof MailSettingFragment)) {
            openSettingFragment(MailSettingMode.SETTING_MAIN, isWideScreen);
        }
        replaceContentFragment(fragmentWrapper, true, FragmentTransitionPack.create(R.anim.fade_in, R.anim.fade_out));

        // On wide screens, opening the settings menu also fills the detail pane with the normal
        // settings page; the screen width is read from resources, not from the isWideScreen
        // parameter.
        if (UIUtils.isWideScreen(ownerActivity.getResources()) && MailSettingMode.SETTING_MAIN == mailSettingMode) {
            openSettingFragment(MailSettingMode.SETTING_NORMAL, isWideScreen);
        }
    }



    /* for File Content fragment */

    @Override
    public void openContent(String filePath, boolean isForceStart) {
        // Opens the file in another app: the MIME type comes from the path, the URI comes from
        // UriUtils, and read permission on that URI is granted to the receiving app.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);

        String mimeType = FileUtils.getMimeType(filePath);
        intent.setDataAndType(UriUtils.getFileUri(ownerActivity.getApplicationContext(), file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ownerActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MailToast.showToast(ownerActivity.getApplicationContext(), ownerActivity.getString(R.string.read_no_openable_application), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void shareContent(String filePath) {
        // Sends the file to a share target as EXTRA_STREAM with its MIME type; without a matching
        // app a short toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_SEND);

        File file = new File(filePath);

        String mimeType = FileUtils.getMimeType(filePath);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getFileUri(ownerActivity.getApplicationContext(), new File(filePath)));

        try {
            ownerActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MailToast.showToast(ownerActivity.getApplicationContext(), ownerActivity.getString(R.string.read_no_sharable_application), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showCurrentListMode() {
        listModeController.showCurrentMode();
    }

    @Override
    public void removeRightContainer() {
        // Only wide layouts keep a right pane beside the list, so on narrow screens nothing is
        // removed.
        if (UIUtils.isWideScreen(ownerActivity.getResources())) {
            removeBackStackFragment(FragmentContainerController.getRightFragment(fragmentManager));
        }
    }

    /**
     * Picker related.
     */

    @Override
    public void openFolderPicker(int requestCode, Bundle bundle, Fragment targetFragment) {
        // The picker returns its result to targetFragment under requestCode through the
        // target-fragment link; the bundle becomes its arguments.
        FolderPickerFragment fragment = FolderPickerFragment.createFolderPickerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.setArguments(bundle);
        // The picker is added over the target, which is hidden, and pushed under the picker tag so
        // back restores the target.
        commitAllowingStateLossFragment(fragment, FragmentType.TYPE_PICKER_FOLDER.getTag(), targetFragment);
    }

    @Override
    public void openGalleryPicker(int requestCode, Bundle bundle, Fragment targetFragment) {
        GalleryPickerFragment fragment = GalleryPickerFragment.createGalleryPickerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.setArguments(bundle);
        commitAllowingStateLossFragment(fragment, FragmentType.TYPE_PICKER_GALLERY.getTag(), targetFragment);
    }

    @Override
    public void openFilePicker(int requestCode, Bundle bundle, Fragment targetFragment) {
        FilePickerFragment fragment = FilePickerFragment.createFilePickerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.setArguments(bundle);
        commitAllowingStateLossFragment(fragment, FragmentType.TYPE_PICKER_FOLDER.getTag(), targetFragment);

    }


    @Override
    public void openGalleryFolderPicker(int requestCode, Bundle bundle, Fragment targetFragment) {
        // Every non-folder fragment on screen is hidden under the picker; the target is added to
        // that list when it is not already found in it.
        List<Fragment> fragments = findAboveContainerFragments();
        if (!FragmentUtils.containsFragment(fragments, targetFragment)) {
            fragments.add(targetFragment);
        }

        GalleryFolderPickerFragment fragment = GalleryFolderPickerFragment.createGalleryFolderPickerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.setArguments(bundle);

        String pickerTag = FragmentType.TYPE_PICKER_GALLERY_FOLDER.getTag();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(FragmentContainerController.getContainerId(pickerTag), fragment, pickerTag);

        // multimedia picker를 띄우면서 이전에 화면에 보여지던 fragments를 숨긴다
        for (Fragment oldFragment : fragments) {
            transaction.hide(oldFragment);
        }
        transaction.addToBackStack(pickerTag);

        transaction.commitAllowingStateLoss();
        // Pending transactions are executed right away so the picker exists and the other
        // fragments are hidden when this method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Adds a picker to its container, hides one fragment under it, and pushes the pair under the
     * picker tag so one back press undoes both.
     */
    private void commitAllowingStateLossFragment(Fragment fragment, String pickerTag, Fragment hideFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(FragmentContainerController.getContainerId(pickerTag), fragment, pickerTag);
        transaction.hide(hideFragment);
        transaction.addToBackStack(pickerTag);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 폴더를 제외한 fragment 들을 찾아서 리턴한다.
     *
     * @return 폴더를 제외한 fragment 리스트
     */
    private List<Fragment> findAboveContainerFragments() {
        // Collects the fragments of every type except TYPE_FOLDER that FragmentUtils finds in the
        // manager.
        List<FragmentType> fragmentTypes = FragmentType.getFragmentTypesWithout(FragmentType.TYPE_FOLDER);
        return FragmentUtils.findFragments(fragmentManager, fragmentTypes);
    }

    /**
     * 프로파일 다이얼로그를 보여준다
     */
    @Override
    public void showProfileDialog(Address address, boolean writeOpenable) {

        // Dialogs cannot be shown on a dead activity, so the call returns without creating the
        // dialog.
        if (!UIUtils.isActivityAlive(ownerActivity)) return;

        MailProfileDialogFragment mailProfile = MailProfileDialogFragment.newInstance(address, writeOpenable);
        // A dialog already showing under this tag blocks a second one, so repeated taps do not
        // stack profile dialogs.
        if (fragmentManager.findFragmentByTag(MailProfileDialogFragment.TAG) == null) {
            UIUtils.show(mailProfile, fragmentManager, MailProfileDialogFragment.TAG);
        }
    }

    @Override
    public void showDlProfileDialog(Address address, List<DlProfile> dlProfiles, boolean writeOpenable) {

        MailDlProfileDialogFragment dlProfile = MailDlProfileDialogFragment.newInstance(address, dlProfiles, writeOpenable);
        // Uses the same tag as the single-address profile dialog, so the two dialog kinds also
        // block each other.
        if (fragmentManager.findFragmentByTag(MailProfileDialogFragment.TAG) == null) {
            UIUtils.show(dlProfile, fragmentManager, MailProfileDialogFragment.TAG);
        }
    }


    /**
     * Resolves the folder to open first from the account's first-screen setting, and never returns
     * null.
     */
    private Folder getDefaultFolder() {
        Account curAccount = AccountServiceProvider.getAccountService().getAccount();

        int firstScreen = 0;
        Folder firstFolder = null;
        // Without an account, firstScreen stays 0 and no folder lookup is made.
        if (curAccount != null) {
            firstScreen = curAccount.getAppFirstScreen();
            firstFolder = MailServiceProvider.getMailFolderService().getFolder(firstScreen);
        }

        if (firstFolder == null) {
            // When no stored folder matches, a temporary folder is made from the same first-screen
            // value, so callers always get a folder to initialise the list with.
            firstFolder = Folder.createTempFolder(firstScreen);
        }
        return firstFolder;
    }

    /**
     * Reports the click as handled even when the drawer is disabled and nothing opens.
     */
    public boolean onActionHomeButtonClicked() {
        if (ownerActivity.isDrawerEnabled()) {
            ownerActivity.openDrawer();
        }
        return true;
    }

    public boolean onActionHomeAsUpButtonClicked() {
        // Up goes through the queued back step without animation, the same path that isBackStack
        // gates.
        this.backToPreviousFragment(false);
        return true;
    }

    public boolean onActionWriteButtonClicked() {
        // Opens an empty compose screen; mail SN 0 is passed with TYPE_NEW.
        openWriteFragment(WriteType.TYPE_NEW, 0); // 새메일쓰기
        return true;
    }

    public boolean onActionTitleAreaClicked() {
        // Title clicks are not handled here, so the caller keeps its default handling.
        return false;
    }


    @Override
    public void openLoginInfo() {
        // Uses request code 10002, so the SSO check runs again when the login info screen returns.
        loginActivityController.startLoginInfoActivityForResult(10002);
    }

    @Override
    public void onTaskBroughtToForeground() {
        // do nothing
    }



    @Override
    public void onCreateNotification(int requestedNotificationId, ViewGroup parent) {
        if (requestedNotificationId == NOTIFICATION_ID_NETWORK_UNAVAILABLE) {
            // Inflating with a parent attaches the layout to it and returns the parent, so the
            // lookups below search inside the container.
            View contentView = View.inflate(ownerActivity, R.layout.no_network_notification_layout, parent);

            View closeNotificationButton = contentView.findViewById(R.id.notiCloseButton);
            closeNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button dismisses the banner through the same controller and id
                    // used by networkStateChanged.
                    localNotificationController.dismiss(FragmentsContainer.this, NOTIFICATION_ID_NETWORK_UNAVAILABLE);
                }
            });

            View desView = contentView.findViewById(R.id.notiDesView);
            desView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the description opens the system Wi-Fi settings screen.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    ownerActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPrepareNotification(int id, ViewGroup parent) {

    }

    /**
     * 네이버 공지사항 확인
     */

    private void checkNaverNotice() {
        // Sets up and starts the notice request for the configured service; a finished check may
        // record update info and close the activity.
        if (!UIUtils.isActivityAlive(ownerActivity)) return;

        NaverNoticeManager naverNoticeManager = NaverNoticeManager.getInstance();

        String serviceName = ContextProvider.getApplication().getConfiguration().getNaverNoticeServiceName();

        // The user agent, referrer and web view agent tag are all built from the service name read
        // from the application configuration.
        String userAgent = String.format("%s/%s", serviceName, "2.1.20");
        String referrerUrl = String.format("client://%s", serviceName);
        String userAgentTag = String.format("NAVER(inapp; %s; 100; %s)", serviceName, "2.1.20");

        // The completion callback reads preferences through the application context captured here.
        final Context context = ownerActivity.getApplicationContext();

        naverNoticeManager.init(0, serviceName, userAgent, referrerUrl);
        naverNoticeManager.setWebViewUserAgentTag(userAgentTag);
        naverNoticeManager.setCompletedNaverNoticeHandler(new NaverNoticeManager.CompletedNaverNotice() {
            @Override
            public void onCompletedNaverNotice() {
                NaverNoticeData naverNoticeData = NaverNoticeManager.getInstance()
                        .getSavedUpdateInfo();
                // When no update information was saved, nothing is stored and the activity stays
                // open.
                if (naverNoticeData == null) {
                    return;
                }

                // Update details are stored in a private preferences file named after the package,
                // under the keys version, versionName and linkURL.
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + ".pref_key_notices", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("version", naverNoticeData.getUpdateVersion());
                editor.putString("versionName", naverNoticeData.getUpdateVersionName());
                editor.putString("linkURL", naverNoticeData.getLinkURL());
                // commit writes synchronously, so the values are on disk before a required update
                // may finish the activity below.
                editor.commit();

                // A required flag equal to "Y", ignoring case, closes the activity unless it is
                // already finishing.
                if (naverNoticeData.getRequired().equalsIgnoreCase("Y")) {
                    if (ownerActivity != null && !ownerActivity.isFinishing()) {
                        ownerActivity.finish();
                    }
                }
            }
        });

        try {
            naverNoticeManager.requestNaverNotice(ownerActivity);
        } catch (Exception e) {
            NLog.e("checkNaverNotice() : " + e.getLocalizedMessage());
        }
    }
    /**
     * 첫 fragment 조직화 (auth 후)
     */
    private void organizeBaseFragments(FragmentActivity activity, Intent intent, Folder defaultFolder) {
        // Builds the post-login layout: drawer, left list and target content. A dead activity or a
        // content target that cannot be parsed stops this before the stack changes.
        if (!UIUtils.isActivityAlive(activity)) {
            NLog.w("LifeCycle", "FragmentOrganizingTask : owner activity is gone. skip fragment transaction.");
            return;
        }

        FragmentWrapper drawerFragmentWrapper = FragmentIntentParser.parseFolderFragment(intent, defaultFolder);
        Folder targetFolder = FragmentIntentParser.parseFolder(intent, defaultFolder);
        FragmentWrapper targetContentFragmentWrapper = FragmentIntentParser.parseIntent(intent, targetFolder);
        if (targetContentFragmentWrapper == null) {
            NLog.w("LifeCycle", "FragmentOrganizingTask : targetContentFragment is null");
            return;
        }

        // Removes the auth progress fragment that init or clearFragments put on the back stack,
        // now that the real layout replaces it.
        fragmentManager.popBackStackImmediate("TagAuthProgressFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The list state is set from the folder parsed from the intent, which may differ from the
        // default folder passed in.
        listModeController.init(targetFolder);

        int targetContentContainerId = FragmentContainerController.getContainerId(targetContentFragmentWrapper.getTag());


        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainDrawerContainer, drawerFragmentWrapper.getFragment(), drawerFragmentWrapper.getTag());
        // When the target content does not itself go into the left container, a list for the
        // active folder is placed there so a list sits beside or behind the content.
        if (targetContentContainerId != FragmentContainerController.getLeftContainerId()) {
            FragmentWrapper leftFragmentWrapper =
                    FragmentOrganizer.createListFragment(
                            listModeController.getActiveFolder(),
                            listModeController.getActiveListType(),
                            listModeController.getActiveListFilter()
                    );

            if (leftFragmentWrapper == null) {
                NLog.w("LifeCycle", "FragmentOrganizingTask : listFragmentWrapper is null");
                // Returning here leaves the transaction uncommitted, so the drawer replacement is
                // dropped as well and no drawer is bound.
                return;
            }

            transaction.replace(FragmentContainerController.getLeftContainerId(),
                    leftFragmentWrapper.getFragment(), leftFragmentWrapper.getTag());
        }

        transaction.commitAllowingStateLoss();

        // The content fragment goes in with its own transaction after the drawer and list commit;
        // it reaches the back stack only if its container was empty.
        replaceContentFragment(targetContentFragmentWrapper, false);


        // The drawer fragment is bound to the activity right away, although its transaction was
        // committed without being executed.
        BaseDrawerFragment mainDrawerFragment = (BaseDrawerFragment) drawerFragmentWrapper.getFragment();
        ownerActivity.bindDrawer(mainDrawerFragment);
    }

    private void replaceContentFragment(final FragmentWrapper fragmentWrapper, final boolean addToBackStack) {
        // Convenience overload without custom animations.
        replaceContentFragment(fragmentWrapper, addToBackStack, null);
    }

    /**
     * Puts a fragment into the container its tag maps to: add for an empty container, replace
     * otherwise, and a back stack entry named after the tag when requested or when the container
     * was empty.
     */
    private void replaceContentFragment(final FragmentWrapper fragmentWrapper, final boolean addToBackStack, FragmentTransitionPack transitionPack) {
        if (!UIUtils.isActivityAlive(ownerActivity)) {
            NLog.w("LifeCycle", "FragmentOrganizingTask : owner activity is gone. skip fragment transaction.");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A backable left fragment first closes the wide-screen right pane; that removal runs in
        // its own transaction and pop before this transaction is built.
        if (FragmentContainerController.isBackableLeftFragment(fragmentWrapper.getTag())) {
            removeRightContainer();
        }

        if (transitionPack != null) {
            // Animations must be set before add or replace to apply to them; enter and exit play
            // on commit, popEnter and popExit when the entry is popped.
            transaction.setCustomAnimations(
                    transitionPack.getEnter(),
                    transitionPack.getExit(),
                    transitionPack.getPopEnter(),
                    transitionPack.getPopExit()
            );
        }

        int containerId = FragmentContainerController.getContainerId(fragmentWrapper.getTag());

        // Nothing is committed yet, so this check sees the container's state before this
        // transaction.
        if (fragmentManager.findFragmentById(containerId) == null) {
            transaction.add(containerId, fragmentWrapper.getFragment(), fragmentWrapper.getTag());
        } else {
            transaction.replace(containerId, fragmentWrapper.getFragment(), fragmentWrapper.getTag());
        }

        // The container was still empty here, because the add is not committed; for example the
        // first list fragment is pushed even with addToBackStack false.
        if(addToBackStack || fragmentManager.findFragmentById(containerId) == null) {
            transaction.addToBackStack(fragmentWrapper.getTag());
        }

        // Committing while allowing state loss lets the swap go ahead after onSaveInstanceState;
        // the transaction runs asynchronously, not before this method returns.
        transaction.commitAllowingStateLoss();
    }

    private void setLeftRightFragmentVisible(boolean visible) {
        // Shows or hides the left and right panes together in one transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (visible) {
            transaction.show(FragmentContainerController.getLeftFragment(fragmentManager));
            transaction.show(FragmentContainerController.getRightFragment(fragmentManager));
        } else {
            transaction.hide(FragmentContainerController.getLeftFragment(fragmentManager));
            transaction.hide(FragmentContainerController.getRightFragment(fragmentManager));
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public ListType getCurrentListType() {
        // The three getters below read the current state from listModeController.
        return listModeController.getActiveListType();
    }

    @Override
    public ListFilter getCurrentListFilter() {
        return listModeController.getActiveListFilter();
    }

    @Override
    public boolean isModeViewVisible() {
        return listModeController.isListModeViewVisible();
    }
}
