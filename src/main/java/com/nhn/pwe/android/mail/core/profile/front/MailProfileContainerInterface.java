package com.nhn.pwe.android.mail.core.profile.front;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

/**
 * Callbacks from MailProfilePresenter to the profile dialog: the results of setting a sender as an
 * important contact (VIP) and of changing the notification type.
 */
public interface MailProfileContainerInterface {

    /**
     * resultCode is negative when the server refused; the container then flips its toggle back.
     */
    void onSetImportantContactSuccessed(long resultCode);

    void onSetImportantContactFailed();

    void onSetNotificationTypeRemoteFailed(NotificationType notificationType);

    /** The contact details of the shown address have been loaded. */
    void onLoadedContactInfo(Address address);

    /** The members of the shown distribution list have been loaded. */
    void onLoadedDlInfo(List<DlProfile> dlProfiles);
}
