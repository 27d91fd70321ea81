/*
 * Sits between the detail screen and the read-status service. It keeps the current mail and the
 * attached container interface. Otto @Subscribe methods receive the events the container posts and
 * turn them into service calls keyed by the mail's serial number, plus click-stats reports. The
 * single callbackHandler sends service results back to whichever container is attached at that
 * moment. resetDetailData has to come first, because the load and cancel handlers return early
 * while no mail is set.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.front;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;
import com.nhn.pwe.android.mail.core.list.receipt.item.service.ReadStatusService;
import com.nhn.pwe.android.mail.core.list.receipt.item.service.ReadStatusServiceCallback;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;

public class ReadStatusDetailPresenter extends BasePresenter {

    /**
     * Current mail; null until resetDetailData is called.
     */
    private MailBasicData mailData = null;
    /**
     * Never null: it holds EMPTY whenever no container is attached.
     */
    private ReadStatusDetailContainerInterface containerInterface;
    private ReadStatusService readStatusService;
    private ContactApiService contactService;
    private StatsService statsService;
    private HashSet<String> profileImageRequestIdSet;

    private ReadStatusServiceCallback callbackHandler = new ReadStatusServiceCallback() {
        @Override
        public void onReadStatusDetailLoaded(int mailSN, MailBasicData mailData,
                List<ReadStatusDetailData> detailDataList) {
            // Load results for a different serial are dropped, such as a late response for an
            // earlier mail after resetDetailData switched to another one.
            if (ReadStatusDetailPresenter.this.mailData.getMailSN() != mailSN) {
                return;
            }

            containerInterface.onReadStatusDetailBodyChanged(detailDataList);
        }

        @Override
        public void onRetrieveMail(int mailSN, List<ReadStatusDetailData> detailDataList) {
            // Retrieval results are passed straight to the container, which matches per-recipient
            // results against its pending addresses.
            containerInterface.onRetrievingDone(detailDataList);
        }

        @Override
        public void onRetrieveMailFailed(MailResultCode resultCode, int mailSN,
                List<ReadStatusDetailData> detailDataList) {
            containerInterface.onRetrievingFailed(detailDataList);
        }

        @Override
        public void onRetrieveMailFromRecipient(int mailSN, String recipientAddress) {
            containerInterface.onRetrievingFromRecipientDone(recipientAddress);
        }

        @Override
        public void onRetrieveMailFromRecipientFailed(MailResultCode resultCode, int mailSN,
                String recipientAddress) {
            containerInterface.onRetrievingFromRecipientFailed(resultCode, recipientAddress);
        }
    };

    public ReadStatusDetailPresenter(ReadStatusService readStatusService, ContactApiService contactService,
            StatsService statsService) {

        // Starting with EMPTY means callbacks that arrive before attach go nowhere.
        containerInterface = ReadStatusDetailContainerInterface.EMPTY;

        profileImageRequestIdSet = new HashSet<String>();

        this.readStatusService = readStatusService;
        this.contactService = contactService;
        this.statsService = statsService;
    }

    public void resetDetailData(MailBasicData mailData) {
        this.mailData = mailData;
        // This triggers the container's header bind, which posts LoadRemoteReadStatusDetailEvent
        // back to loadRemoteReadStatusDetail. If no container is attached, EMPTY absorbs the call
        // and no load starts.
        containerInterface.onReadStatusDetailHeaderChanged(mailData);
    }

    @Subscribe
    public void loadRemoteReadStatusDetail(ReadStatusDetailEvent.LoadRemoteReadStatusDetailEvent event) {
        if (mailData == null) {
            return;
        }

        readStatusService.loadRemoteReadStatusDetail(mailData.getMailSN(), callbackHandler);
    }

    @Subscribe
    public void retrieveMail(ReadStatusDetailEvent.RetrieveMailEvent event) {
        if (mailData == null) {
            return;
        }

        // The bulk cancel is addressed by the mail serial alone; the event carries no recipient
        // list.
        readStatusService.retrieveMail(mailData.getMailSN(), callbackHandler);

        statsService.sendNclicks("rec.cancelall");
    }

    @Subscribe
    public void retrieveMailFromReceiver(ReadStatusDetailEvent.RetrieveMailFromRecipientEvent event) {
        if (mailData == null) {
            return;
        }

        // Message id and recipient come from the event the container built from the tapped row.
        readStatusService.retrieveMailFromRecipient(mailData.getMailSN(), event.messageId,
                event.recipientAddress, callbackHandler);

        statsService.sendNclicks("rec.cancel");
    }

    @Subscribe
    public void openMail(ReadStatusDetailEvent.OpenMail mail) {
        postEvent(new FragmentsEvent.OpenReadFragmentEvent(getBoundFragment(), mailData.getMailSN(), true));

        statsService.sendNclicks("rec.read");
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // Throws IllegalArgumentException for anything else, null included, since instanceof is
        // false for null.
        if (!(containerInterface instanceof ReadStatusDetailContainerInterface)) {
            throw new IllegalArgumentException(ReadStatusDetailPresenter.class.getCanonicalName()
                    + " does not support the interface : " + containerInterface);
        }

        this.containerInterface = (ReadStatusDetailContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        // Going back to EMPTY makes later service callbacks drop silently instead of updating a
        // detached view.
        this.containerInterface = ReadStatusDetailContainerInterface.EMPTY;
    }

}
