/*
 * Connects profile-screen events to the contact and settings services. It receives VIP-change and
 * notification-type events through Otto subscriptions, calls the matching service with a callback,
 * and forwards each result to the container interface set in attachContainerInterface. A
 * successful VIP change with a non-negative code also updates the VIP flag on locally stored mail
 * lists before the container is told.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.profile.model.MailProfileEvent;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingService;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingServiceCallback;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MailProfilePresenter extends BasePresenter {
  private final ContactApiService contactApiService;

  /**
   * Set by attachContainerInterface. Both service callbacks call through it, so it must be
   * attached before any event arrives.
   */
  private MailProfileContainerInterface containerInterface;

  private MailListService mailListService;

  private MailSettingService mailSettingService;

  public MailProfilePresenter(ContactApiService contactApiService, MailListService mailListService, MailSettingService mailSettingService) {
    this.contactApiService = contactApiService;
    this.mailListService = mailListService;
    this.mailSettingService = mailSettingService;
  }

  @Override
  public void attachContainerInterface(Object containerInterface) {
    this.containerInterface = (MailProfileContainerInterface) containerInterface;
  }

  @Override
  public void detachContainerInterface() {

  }

  /**
   * Runs for each SetImportContactEvent posted by the container's VIP tap. It passes the address
   * and the requested flag on to the contact API.
   */
  @Subscribe
  public void setImportContact(MailProfileEvent.SetImportContactEvent setImportContactEvent) {
    contactApiService.setImportantContact(setImportContactEvent.getAddress(), setImportContactEvent
        .getImportant(), mailProfileCallbackHandler);
  }

  /**
   * Runs for the event posted from the notification-type prompt. It sends the chosen type and
   * folder list to the settings service.
   */
  @Subscribe
  public void setNotificaionType(MailProfileEvent.SetNotificaionType setNotificaionType) {
    mailSettingService.setNotificaionType(setNotificaionType.getNotiType(),  setNotificaionType.getNotiFolderList(), settingServiceCallback);
  }

  /**
   * Only the failure case is forwarded, carrying the type the service reports, which the container
   * uses to roll back its local setting.
   */
  private MailSettingServiceCallback settingServiceCallback = new MailSettingServiceCallback() {

    @Override
    public void onSetNotificationTypeFailed(NotificationType notificationType) {
      containerInterface.onSetNotificationTypeRemoteFailed(notificationType);
    }

  };


  /**
   * On success, this updates the local VIP flag for mail lists unless resultCode is negative, and
   * then tells the container.
   * resultCode is passed through even when negative, and the container flips its toggle back in
   * that case.
   */
  private MailProfileCallback mailProfileCallbackHandler = new MailProfileCallback() {
    @Override
    public void onSetImportantContactSuccessed(long resultCode, String emailAddress, boolean important) {
      if (resultCode >= 0) {
        mailListService.updateLocalVipProperty(emailAddress, important, listServiceCallback);
      }
      containerInterface.onSetImportantContactSuccessed(resultCode);
    }

    @Override
    public void onSetImportantContactFailed(MailResultCode mailResultCode, String emailAddress, boolean important) {
      containerInterface.onSetImportantContactFailed();
    }

    @Override
    public void onLoadedDlInfos(Address address, List<DlProfile> dlProfiles) {

    }

    @Override
    public void onLoadedContactFailed(MailResultCode mailResultCode, Address address) {

    }
  };

  private MailListServiceCallback listServiceCallback = new MailListServiceCallback() {
    @Override
    public void onVipPropertyUpdated(String address, boolean vip) {

    }
  };


  /**
   * Every method has an empty default body, so a callback overrides only the results it cares
   * about.
   */
  public abstract static class MailProfileCallback {
    public void onLoadedContact(Address address){};

    public void onLoadedContactFailed(MailResultCode mailResultCode, Address address){};

    public void onLoadedDlInfos(Address address, List<DlProfile> dlProfiles){};

    public void onSetImportantContactSuccessed(long value, String emailAddress, boolean important){};

    public void onSetImportantContactFailed(MailResultCode mailResultCode, String emailAddress, boolean important){};
  }


}
