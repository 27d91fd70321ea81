/*
 * Handles the mail settings screens' bus events: each handler checks that the event's mode matches
 * this presenter's mode, writes the new value into the account through AccountService, saves it,
 * and then sends the change to the server through MailSettingService. Server results come back
 * through the shared callback, which reports to the attached container interface and, on some
 * failures, restores the local value. Loading requests for folders, profile image and external
 * mail also go out through the services, and their results are handed straight to the container
 * interface. A container must be attached with attachContainerInterface before its screen receives
 * these results.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.NotificationSetting;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderService;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderServiceCallback;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingService;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingServiceCallback;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MailSettingPresenter extends BasePresenter {

    /**
     * Starts as the EMPTY implementation, so callbacks or view calls that arrive before
     * attachContainerInterface have a non-null target; attaching replaces it.
     */
    private MailSettingContainerInterface containerInterface = MailSettingContainerInterface.EMPTY;

    public final String REQUSET_LOGIN_INFO = "requestLoginInfo";
    private final MailSettingService mailSettingService;
    private final MailFolderService folderService;
    private final AccountService accountService;
    private final ContactApiService contactApiService;
    /**
     * One callback is shared by every server request below. The handlers save the new value
     * locally before calling the server, so the failure callbacks write back the previous value,
     * save it, and then tell the view.
     */
    MailSettingServiceCallback callback = new MailSettingServiceCallback() {
        @Override
        public void onSetFirstFolderFailed(int firstFolder) {
            accountService.getAccount().setAppFirstScreen(firstFolder);
            accountService.saveAccount();
            containerInterface.onFirstFolderChangeFailed();
        }

        @Override
        public void onSetFirstFolderDone(int firstScreenFolder) {
        }

        @Override
        public void onLoadedExternalMailFailed(MailResultCode resultCode) {
        }

        @Override
        public void onLoadedExternalMail(final MailSettingRemoteModel.ExternalMailRemoteMail mail) {
            containerInterface.onLoadedExternalMail(mail);
        }

        @Override
        public void onSetNewMailNotificationFailed(boolean enable) {
            containerInterface.onSetNewMailNotificationFailed(enable);
        }

        @Override
        public void onSetNotificationTypeFailed(NotificationType notificationType) {
            // Writes back notificationType.reverseType() rather than the type passed in, so the
            // stored value becomes the opposite of the type the failed request carried.
            accountService.getAccount().getNotificationSetting().setNotificaionType(notificationType.reverseType());
            accountService.saveAccount();
            containerInterface.onSetNotificationTypeFailed(notificationType);
        }

        @Override
        public void onSetNotificationFoldersFailed(List<Integer> setFolders) {
            accountService.getAccount().getNotificationSetting().setAlarmFolderSN(setFolders);
            accountService.saveAccount();
            containerInterface.onSetNotificationFoldersFailed(setFolders);
        }

        @Override
        public void onSetFromNameFinish(boolean isExist, String fromName) {
            if (isExist) {
                // On success this posts MailFolderEvent.ChangeProfile on the bus so its
                // subscribers can refresh the profile; the stored name was already saved by
                // setFromName.
                postEvent(new MailFolderEvent.ChangeProfile());
            } else
            // 해당 보낸계정이 기존 존재하는 보낸계정에 추가된것이 아닌경우 선택된 보낸계정을 전달된 fromName으로 되돌림
            {
                accountService.getAccount().setSelectedFromName(fromName);
                accountService.saveAccount();
            }
        }
    };
    /**
     * Most handlers compare event.getMode() with this value and ignore events that carry another
     * mode; loadProfleImage and onPasscodeDataChanged do not check it.
     */
    private MailSettingMode mode;

    /**
     * 생성자
     * 
     * @param mode 설정항목
     * @param mailSettingService 메일 설정 변경 서비스
     * @param accountService 계정정보 핸들러
     * @param contactApiService 연락처 서비스
     * @param folderService 메일폴더 서비스
     */
    public MailSettingPresenter(MailSettingMode mode, MailSettingService mailSettingService,
            AccountService accountService, ContactApiService contactApiService, MailFolderService folderService) {
        this.mode = mode;
        this.mailSettingService = mailSettingService;
        this.accountService = accountService;
        this.contactApiService = contactApiService;
        this.folderService = folderService;
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // The cast throws ClassCastException if the object passed is not a
        // MailSettingContainerInterface.
        this.containerInterface = (MailSettingContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {

    }

    @Override
    public void onViewReady(boolean firstTime) {
        super.onViewReady(firstTime);
        // Runs after the base class has handled view readiness, so the container fills its fields
        // from the stored account each time the view is ready.
        containerInterface.onAccountLoaded();
    }

    @Subscribe
    public void loadProfleImage(MailSettingEvent.LoadProfileImage event) {
        // There is no mode check here, so any LoadProfileImage event starts a thumbnail load, and
        // the bitmap goes to the view unchanged.
        contactApiService.getMyProfileThumbnail(new MailFolderServiceCallback() {
            @Override
            public void onProfileImageLoaded(Bitmap bitmap) {
                containerInterface.onProfileImageLoaded(bitmap);
            }
        });
    }

    @Subscribe
    public void startLoginInfoActivity(MailSettingEvent.LoginInfoStartEvent event) {
        if (event.getMode() != mode) {
            return;
        }
    }

    @Subscribe
    public void loadFolder(MailSettingEvent.LoadFolderEvent event) {
        if (event.getMode() != mode) {
            return;
        }
        // The write-to-me flag and the excluded folder SN array both come from the event, and the
        // resulting list is passed to the view as it is.
        folderService.loadLocalFolderListForSelection(new MailFolderServiceCallback() {
            @Override
            public void onFolderListLoaded(List<Folder> folderList) {
                containerInterface.onFolderListLoaded(folderList);
            }
        }, event.getExcludeWriteToMeSubFolder(), event.getLocalFolderLoadingType().getExcludingFolderSNArray());
    }

    @Subscribe
    public void setFirstFolder(MailSettingEvent.SetFirstFolderEvent event) {
        if (event.getMode() != mode) {
            return;
        }
        // The first screen is stored and saved before the server call, so the view reflects the
        // choice at once; onSetFirstFolderFailed writes a value back if the server rejects it.
        accountService.getAccount().setAppFirstScreen(event.getFirstFolder());
        accountService.saveAccount();
        mailSettingService.setMailSettingFirstScreenTask(event.getFirstFolder(),
                event.getInitFolderSN(),
                callback);
    }

    @Subscribe
    public void setNotificationAlarm(MailSettingEvent.SetNotificaionAlarm event) {
        if (event.getMode() != mode) {
            return;
        }

        mailSettingService.setMailSettingNotificationAlarm(event.isNoticationAlarm(), callback);
    }

    @Subscribe
    public void loadExternalMail(MailSettingEvent.LoadExternalMail event) {
        if (event.getMode() != mode) {
            return;
        }

        mailSettingService.getExternalMail(callback);
    }

    @Subscribe
    public void loadNotificaionFolder(MailSettingEvent.LoadNotificaionFolder event) {
        if (event.getMode() != mode) {
            return;
        }
        mailSettingService.getExternalMail(callback);
    }

    @Subscribe
    public void setFromName(MailSettingEvent.SetFromNameEvent event) {
        if (event.getMode() != mode) {
            return;
        }

        // The old name is read before it is overwritten and is sent to the server together with
        // the new one.
        String beforeName = accountService.getAccount().getSelectedFromName();
        accountService.getAccount().setSelectedFromName(event.getFromName());
        accountService.saveAccount();
        mailSettingService.setMailSettingProfileFromName(event.getFromName(), beforeName, callback);
    }

    @Subscribe
    public void setNotificaionType(MailSettingEvent.SetNotificaionType event) {
        if (event.getMode() != mode) {
            return;
        }

        // The account's own NotificationSetting object is changed in place, so getNotiFolderSN is
        // read after the new type is set and goes to the server along with it.
        NotificationSetting model = accountService.getAccount().getNotificationSetting();
        model.setNotificaionType(event.getNotificationType());
        accountService.saveAccount();

        mailSettingService.setNotificaionType(event.getNotificationType(), model.getNotiFolderSN(), callback);
    }

    @Subscribe
    public void changeNotificaionFolder(MailSettingEvent.ChangeNotificaionFolder event) {
        if (event.getMode() != mode) {
            return;
        }

        NotificationSetting model = accountService.getAccount().getNotificationSetting();
        // The folder list replaces the stored one, and the request pairs the model's current
        // notification type with the new folder list and the event's default folder SN.
        model.setAlarmFolderSN(event.getNotiFolderSN());
        accountService.saveAccount();

        mailSettingService.setNotificaionFolders(model.getNotificationType(), event.getNotiFolderSN(),
                event.getDefaultFolderSN(), callback);
    }

    @Subscribe
    public void onChangedSetting(MailSettingEvent.ChangeSettingFinishEvent event) {
        if (event.getMode() != mode) {
            return;
        }
        containerInterface.onChangeSetting();
    }

    @Subscribe
    public void onPasscodeDataChanged(FragmentsEvent.PasscodeDataChangedEvent event) {
        // There is no mode check, so every presenter instance subscribed to the bus forwards the
        // passcode change to its view.
        containerInterface.onPasscodeDataChanged();
    }
}
