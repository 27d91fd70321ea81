/*
 * Bridges app-wide UI events and login results to whichever screen container is currently
 * attached. The subscribed handlers receive events between onCreate and onDestroy. Most of them
 * pass the event's fields to the matching FragmentsContainerInterface call, and a few also send a
 * stats click code. Account state takes a second route: doSSOLogin, doLoginFinished and
 * handleAccountState give the login service a callback that posts back to the main looper. There
 * the private account methods update the cached accountId and notify the container. Attach and
 * detach swap the container, and it is read on every call, so late events reach the current one.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.os.Handler;

import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.login.AccountStateCallback;
import com.nhn.pwe.android.mail.core.common.service.login.LoginEvent;
import com.nhn.pwe.android.mail.core.common.service.login.LoginService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.profile.front.MailProfilePresenter;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentsPresenter {

    private final StatsService statsService;
    private final LoginService loginService;
    /**
     * The one callback instance passed to every login service call, so all account results take
     * the same main-thread route.
     */
    private AccountStateCallback accountStateCallback;

    /**
     * Never null: it starts as EMPTY and returns to EMPTY on detach, so handlers can call it
     * without checks while no container is attached.
     */
    private FragmentsContainerInterface containerInterface = FragmentsContainerInterface.EMPTY;

    /**
     * Id of the account last seen as authenticated. It is set on authentication or when an account
     * change is detected, cleared to null on unauthentication or refusal, and compared in
     * handleAccountState.
     */
    private String accountId;

    public FragmentsPresenter(LoginService loginService, StatsService statsService) {
        this.loginService = loginService;
        this.statsService = statsService;

        // Bound to the main looper handler, so the account runnables run on the main thread
        // whichever thread the login service calls back on.
        this.accountStateCallback = new DefaultAccountStateCallback(ServiceToolsProvider
                .getMainLooperHandler());
    }

    public void attachContainerInterface(FragmentsContainerInterface fragmentContainerInterface) {
        this.containerInterface = fragmentContainerInterface;
    }

    public void detachContainerInterface() {
        this.containerInterface = FragmentsContainerInterface.EMPTY;
    }

    /**
     * The handlers below get events only between this registration and the matching unregistration
     * in onDestroy.
     */
    public void onCreate() {
        UIEventDispatcher.getInstance().registerSubscriber(this);
    }

    public void onDestroy() {
        UIEventDispatcher.getInstance().unregisterSubscriber(this);
    }

    /**
     * Event route into the same private method the account callback uses, so both routes refresh
     * accountId before the container hears of it.
     */
    @Subscribe
    public void accountAuthenticated(FragmentsEvent.AccountAuthenticatedEvent event) {
        accountAuthenticated();
    }

    @Subscribe
    public void accountUnauthenticated(FragmentsEvent.AccountUnauthenticatedEvent event) {
        accountUnauthenticated();
    }

    /**
     * Unlike the other account events, this one changes no cached state; it only logs and tells
     * the container.
     */
    @Subscribe
    public void accountMismatched(FragmentsEvent.AccountMismatchedEvent event) {
        NLog.d("FragmentsPresenter : accountMismatched");
        containerInterface.accountMismatched();
    }

    @Subscribe
    public void openLoginInfo(LoginEvent.LoginInfoOpenEvent event) {
        containerInterface.openLoginInfo();
    }

    @Subscribe
    public void activeFolderChanged(MailFolderEvent.ActiveFolderChangedEvent event) {
        containerInterface.changeActiveFolder(event.activeFolder);
    }

    @Subscribe
    public void notAppropriateFolder(FragmentsEvent.NotAppropriateFolderEvent event) {
        containerInterface.notAppropriateFolder(event.folder);
    }

    @Subscribe
    public void activeFolderDataChanged(FragmentsEvent.ActiveFolderDataChanged event) {
        containerInterface.activeFolderDataChanged(event.folder);
    }

    @Subscribe
    public void openListFragment(FragmentsEvent.OpenListFragmentEvent event) {
        containerInterface.openListFragment();
    }

    @Subscribe
    public void openConversationGroupFragment(
            FragmentsEvent.OpenConversationItemFragmentEvent event) {
        containerInterface.openConversationItemFragment(event.threadSN, event.threadId);
    }

    @Subscribe
    public void openReadFragment(FragmentsEvent.OpenReadFragmentEvent event) {
        containerInterface.openReadFragment(event.readMailList, event.readPosition, event.blockOperation, event.autoOpenAttachDrawerMailSN);
    }

    @Subscribe
    public void openSearchFragment(FragmentsEvent.OpenSearchFragmentEvent event) {
        containerInterface.openSearchFragment();
    }

    @Subscribe
    public void openSpecificListFragment(FragmentsEvent.OpenSpecificListFragmentEvent event) {
        containerInterface.openSpecificListFragment(event.specificName, event.specificAddress);
        // The stats click is sent only after the container has been asked to open the list.
        statsService.sendNclicks("lsm*p.list");
    }

    @Subscribe
    public void openSpecificSearchedListFragment(
            FragmentsEvent.OpenSpecificSearchedListFragmentEvent event) {
        containerInterface.openSpecificSearchedListFragment(event.specificName,
                event.specificAddress);
    }

    @Subscribe
    public void openWriteFragment(FragmentsEvent.OpenWriteFragmentEvent event) {
        containerInterface.openWriteFragment(event.writeType, event.mailSN);
    }

    @Subscribe
    public void openWriteFragment(FragmentsEvent.OpenWriteFragmentFromIntentEvent event) {
        containerInterface.openWriteFragment(event.intent);
    }

    @Subscribe
    public void openSettingFragment(FragmentsEvent.OpenSettingFragmentEvent event) {
        containerInterface.openSettingFragment(event.getMode(), event.getLandscapeMode());
    }

    @Subscribe
    public void openReadStatusListFragment(FragmentsEvent.OpenReadStatusListFragmentEvent event) {
        containerInterface.openReadStatusListFragment();
        statsService.sendNclicks("mbx.receipt");
    }

    @Subscribe
    public void openReadStatusDetailFragment(
            FragmentsEvent.OpenReadStatusDetailFragmentEvent event) {
        containerInterface.openReadStatusDetailFragment(event.mailData);
        statsService.sendNclicks("mbx.receipt");
    }

    /**
     * Routes on the picker type, and each known type gets the same request code, data and callback
     * fragment. A type outside these four cases does nothing, because there is no default branch.
     */
    @Subscribe
    public void openCommonPicker(FragmentsEvent.OpenCommonPickerEvent event) {
        switch (event.pickerType) {
            case TYPE_FOLDER:
                containerInterface.openFolderPicker(event.requestCode, event.requestData, event.callbackFragment);
                break;
            case TYPE_GALLERY:
                containerInterface.openGalleryPicker(event.requestCode, event.requestData, event.callbackFragment);
                break;
            case TYPE_GALLERY_FOLDER:
                containerInterface.openGalleryFolderPicker(event.requestCode, event.requestData, event.callbackFragment);
                break;
            case TYPE_FILE:
                containerInterface.openFilePicker(event.requestCode, event.requestData, event.callbackFragment);
                break;
        }
    }

    /**
     * The stats click is sent before the contact lookup starts. The dialog is shown from the
     * lookup callback, which reads containerInterface when it fires, so a container detached in
     * the meantime is replaced by EMPTY. A result with DlProfile entries uses showDlProfileDialog.
     * Both a plain contact and a failed lookup show the ordinary profile dialog with the address
     * passed back.
     */
    @Subscribe
    public void showProfileDialog(final FragmentsEvent.ShowProfileDialogEvent event) {
        statsService.sendNclicks("rdm.profile");
        MailServiceProvider.getContactApiService().getDetailInfo(event.address, new MailProfilePresenter.MailProfileCallback() {
            @Override
            public void onLoadedContact(Address address) {
                containerInterface.showProfileDialog(address, event.writeOpenable);
            }

            @Override
            public void onLoadedDlInfos(Address address, List<DlProfile> loadedDlInfos) {
                containerInterface.showDlProfileDialog(address, loadedDlInfos, event.writeOpenable);
            }

            @Override
            public void onLoadedContactFailed(MailResultCode statusCode, Address address) {
                containerInterface.showProfileDialog(address, event.writeOpenable);
            }
        });
    }

    @Subscribe
    public void viewContent(FragmentsEvent.OpenContentEvent event) {
        containerInterface.openContent(event.filePath, event.isForceStart);
    }

    @Subscribe
    public void shareContent(FragmentsEvent.ShareContentEvent event) {
        containerInterface.shareContent(event.filePath);
    }

    @Subscribe
    public void showCurrentListMode(FragmentsEvent.ShowCurrentListModeEvent event) {
        containerInterface.showCurrentListMode();
    }

    @Subscribe
    public void networkStateChanged(FragmentsEvent.NetworkStateChangedEvent event) {
        containerInterface.networkStateChanged(event.connected);
    }

    @Subscribe
    public void taskBroughtToForeground(FragmentsEvent.TaskBroughtToFrontEvent event) {
        containerInterface.onTaskBroughtToForeground();
    }

    private void accountAuthenticated() {
        NLog.d("FragmentsPresenter : accountAuthenticated");
        // The id is cached before the container is notified, so a later handleAccountState sees no
        // change for this account.
        accountId = loginService.getAccountId();
        containerInterface.accountAuthenticated();
    }

    private void accountUnauthenticated() {
        NLog.d("FragmentsPresenter : accountUnauthenticated");
        // Once the id is forgotten, the next logged-in handleAccountState treats whatever account
        // is present as a change.
        accountId = null;
        containerInterface.accountUnauthenticated();
    }

    /**
     * Clears accountId just as unauthentication does, but the container gets the separate
     * not-permitted call.
     */
    private void accountNotPermitted() {
        NLog.d("FragmentsPresenter : accountUnauthenticated");
        accountId = null;
        containerInterface.accountNotPermitted();
    }

    /**
     * Non-static inner class, so its runnables can call the presenter's private account methods.
     * Each callback only logs and posts a prebuilt runnable to the handler, which moves the real
     * work to the handler's thread; removal and failure share one runnable.
     */
    public class DefaultAccountStateCallback implements AccountStateCallback {
        private final Handler handler;

        /**
         * Created once per callback object and reused for every post, so repeated results queue
         * the same Runnable instance.
         */
        private Runnable successRunnable = new Runnable() {
            @Override
            public void run() {
                accountAuthenticated();
            }
        };

        private Runnable failRunnable = new Runnable() {
            @Override
            public void run() {
                accountUnauthenticated();
            }
        };

        private Runnable notPermittedRunnable = new Runnable() {
            @Override
            public void run() {
                accountNotPermitted();
            }
        };

        public DefaultAccountStateCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccountStateChageSuccessed() {
            NLog.d("LifeCycle", "FragmentsPresenter : DefaultAccountStateCallback : onAccountStateChageSuccessed");
            handler.post(successRunnable);
        }

        @Override
        public void onAccountStateChageFailed() {
            NLog.d("LifeCycle", "FragmentsPresenter : DefaultAccountStateCallback : onAccountStateChageFailed");
            handler.post(failRunnable);
        }

        @Override
        public void onAccountRemoved() {
            NLog.d("LifeCycle", "FragmentsPresenter : DefaultAccountStateCallback : onAccountRemoved");
            // An account removal is handled exactly like a failed state change.
            handler.post(failRunnable);
        }

        @Override
        public void onAccountNotPermitted() {
            NLog.d("LifeCycle", "FragmentsPresenter : DefaultAccountStateCallback : onAccountNotPermitted");
            handler.post(notPermittedRunnable);
        }
    }

    public void doSSOLogin() {
        NLog.d("LifeCycle", "FragmentsPresenter : doSSOLogin");
        // The outcome arrives later through the shared callback's posted runnables, not as a
        // return value.
        loginService.ssoLogin(accountStateCallback);
    }

    @Subscribe
    public void doLoginFinished(LoginEvent.LoginFinishedEvent event) {
        // Passes the finished login on to the login service, which reports the result through the
        // shared callback.
        loginService.onLoginFinished(accountStateCallback);
    }

    @Subscribe
    public void removeRightContainer(FragmentsEvent.RemoveRightContainerEvent event) {
        containerInterface.removeRightContainer();
    }

    /**
     * Re-syncs with the login service. When logged in, a differing account id is cached and the
     * container is told the account is changing; onLoginFinished is then called in every logged-in
     * case. The comparison is null-safe, so a null cache against any id counts as different.
     * Example: cached "a" and current "b" give accountId "b" and onAccountChanging, then
     * onLoginFinished with the callback. When logged out, onLogoutFinished is called instead.
     */
    public void handleAccountState() {
        if (loginService.isLoggedIn()) {
            String changed = loginService.getAccountId();
            if (!StringUtils.equals(accountId, changed)) {
                NLog.d("LifeCycle", "FragmentsPresenter : account changing : current : " + accountId + " changed : " + changed);
                accountId = changed;
                containerInterface.onAccountChanging();
            }

            loginService.onLoginFinished(accountStateCallback);
        } else {
            loginService.onLogoutFinished(accountStateCallback);
        }
    }
}
