/*
 * Drives the read page for one mail: it listens on an Otto event bus, ignores events meant for
 * other pages, hands work to the mail, read, attachment, thumbnail and download services, and
 * passes their results to a container interface. The shown mail is held in mailData, which starts
 * with only a serial number and is replaced whenever a load finishes; every event filter and
 * callback compares against it. The mail-service callback is used for this page's own actions and
 * is also replayed for changes made elsewhere, tagged with CHANGED_LIST_TASK so the
 * landscape-loaded event is skipped. A pending download action, kept as a content serial and
 * action code pair, links a download request to the download-end callback that opens or shares the
 * file.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.res.Resources;
import android.os.Bundle;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailEvent;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailService;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.common.model.CalendarStatus;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadCallback;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadManager;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadService;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailServiceCallback;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentService;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.service.MailReadService;
import com.nhn.pwe.android.mail.core.read.service.MailReadServiceCallback;
import com.nhn.pwe.android.mail.core.translate.service.LocaleInferenceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Presenter of a single mail read page.
 */
public class MailReadPagePresenter extends BasePresenter {

	/**
	 * Action codes given to the download manager and handed back in onDownloadEnd: NONE does
	 * nothing further, OPEN posts an open-content event and SHARE posts a share-content event for
	 * the downloaded file.
	 */
	public static final int ACTION_DOWNLADED_NONE = 0;
	public static final int ACTION_DOWNLADED_OPEN = 1;
	public static final int ACTION_DOWNLADED_SHARE = 2;

	/**
	 * Task id used when this presenter replays a change made elsewhere through
	 * mailServiceCallbackHandler; callbacks that see it skip the landscape-loaded event and pass
	 * false as the last argument to onMailMoved, onMailDeleted and onSpamMailReported.
	 */
	private static final int CHANGED_LIST_TASK = -100;

	/**
	 * Key prefix for saved state; the mail serial is appended so each page gets its own key, e.g.
	 * mail 42 is stored under this prefix followed by 42.
	 */
	private static final String READ_PAGE_MAILDATA = "mailReadPageMailDataKey";
	/**
	 * Holds EMPTY instead of null before attach and after detach, so callbacks can call it without
	 * a null check.
	 */
	private MailReadPageContainerInterface containerInterface = MailReadPageContainerInterface.EMPTY;

	/**
	 * Only the serial is known until the first load finishes; onMailReadLoadFinished then replaces
	 * the whole object.
	 */
	private MailExtensionData mailData;

	/**
	 * Written by pageSeleteMail for every selection event it receives and read after a load to
	 * decide whether to mark the mail read.
	 */
	private boolean isSelected = false;

	/**
	 * Pending download action: onDownloadEnd acts only when both the content serial and the action
	 * match, then resets both to -1.
	 */
	private int lastActionContentSN;
	private int lastAction;

	private MailService mailService;
	private AttachmentService attachmentService;
	private MailReadService mailReadService;
	private ContactApiService contactApiService;
	private StatsService statsService;
	private AttachmentThumbnailService attachmentThumbnailService;

	/**
	 * Registers the download callback at construction, so download progress reaches this page
	 * before any drawer is opened; onViewDestroying unregisters it.
	 */
	public MailReadPagePresenter(int mailSN, MailService mailService, AttachmentService attachmentService,
		MailReadService mailReadService, ContactApiService contactApiService, StatsService statsService,
		AttachmentThumbnailService attachmentThumbnailService) {
		this.mailData = new MailExtensionData(mailSN);
		this.mailService = mailService;
		this.attachmentService = attachmentService;
		this.mailReadService = mailReadService;
		this.contactApiService = contactApiService;
		this.statsService = statsService;
		this.attachmentThumbnailService = attachmentThumbnailService;
		AttachDownloadManager.getInstance().addCallback(attachDownloadCallbackHandler);
	}

	@Override
	public void attachContainerInterface(Object containerInterface) {
		// Any other container type is rejected with IllegalArgumentException instead of failing
		// later on a cast.
		if (!(containerInterface instanceof MailReadPageContainerInterface)) {
			throw new IllegalArgumentException(MailReadPagePresenter.class.getCanonicalName() +
				" does not support the interface : " + containerInterface);
		}
		this.containerInterface = (MailReadPageContainerInterface)containerInterface;
	}

	@Override
	protected void onRecoverState(Bundle savedState) {
		super.onRecoverState(savedState);
		// Recovery reloads the mail through the normal reload handler, using the serial held in
		// mailData.
		loadMailRead(new MailReadPageEvent.ReloadEvent(mailData.getBasicData().getMailSN()));
	}

	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		outState.putParcelable(READ_PAGE_MAILDATA + mailData.getBasicData().getMailSN(), mailData);
	}

	@Subscribe
	public void loadMailRead(MailReadPageEvent.ReloadEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		containerInterface.onMailReadLoadStarted(mailData);
		mailReadService.loadAndSyncBodyIfNeed(mailData.getBasicData(), readServiceCallbackHandler);
	}

	@Subscribe
	public void loadMailRead(MailReadPageEvent.ReloadHideImageEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		containerInterface.onMailReadLoadStarted(mailData);
		// Reloads straight from the server, passing the event's hideImage flag through.
		mailReadService.loadFromRemote(mailData.getBasicData().getMailSN(), event.hideImage, readServiceCallbackHandler);
	}

	@Subscribe
	public void deleteMail(MailReadPageEvent.MailReadDeleteEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// Mail already in trash or spam is deleted from its own folder; any other folder takes the
		// move branch below.
		if (FolderUtils.isTrashFolder(event.mailSignature.getFolderSN())
			|| FolderUtils.isSpamFolder(event.mailSignature.getFolderSN())) {
			mailService.deleteMailAndSync(event.mailSignature, event.mailSignature.getFolderSN(),
				mailServiceCallbackHandler);
		} else {
			// Outside trash and spam, deleting moves the mail to the trash folder
			mailService.moveMailAndSync(event.mailSignature, FolderUtils.FOLDER_TRASH, true, false, false, true,
				mailServiceCallbackHandler);
		}
	}

	@Subscribe
	public void updateMail(MailReadPageEvent.MailReadUpdateEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// The value is unboxed as a boolean, so it must be a Boolean; fields other than read and
		// star are ignored.
		if (event.field == MailReadPageEvent.MailUpdateField.READ_FIELD) {
			mailService.setReadStatusAndSync(event.mailSignature, (boolean)event.value, true, false,
				mailServiceCallbackHandler);
		} else if (event.field == MailReadPageEvent.MailUpdateField.STAR_FIELD) {
			mailService.setFlaggedStatusAndSync(event.mailSignature, (boolean)event.value, true,
				mailServiceCallbackHandler);
		}
	}

	@Subscribe
	public synchronized void pageSeleteMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
		if (!event.isMyEvent(mailData)) {
			isSelected = false;
			return;
		} else {
			isSelected = true;
		}

		// A serial below 1 still counts as selected but skips marking the mail read.
		if (event.mailSN < 1) {
			return;
		}

		// Only full-synced data is marked read here; if not yet loaded, onMailReadLoadFinished
		// calls this again once the load finishes and the mail is still unread.
		if (mailData.isFullSynced()) {
			mailService.setReadStatusAndSync(mailData.getBasicData().getMailId(), true, true, false, mailServiceCallbackHandler);
		}
	}

	@Subscribe
	public void moveMails(MailReadPageEvent.MailReadMoveEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// The move API takes a set, so the single mail ID is wrapped in one.
		Set<MailID> mailIditems = new HashSet<MailID>();
		mailIditems.add(event.mailSignature);

		// The continual move and the one-shot move report back through the same onLocalMoveDone
		// callback.
		if (event.continually) {
			mailService.moveMailAndSyncContinually(mailIditems, event.destFolder, mailServiceCallbackHandler);
		} else {
			mailService.moveMailAndSync(mailIditems, event.destFolder, true, false, false, false,
				mailServiceCallbackHandler);
		}
	}

	@Subscribe
	public void spamMails(MailReadPageEvent.MailReadSpamEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		int folderSN = mailData.getBasicData().getFolderSN();
		Set<MailID> mailIditems = new HashSet<MailID>();
		mailIditems.add(event.mailSignature);
		// Reports or cancels spam depending on changeToSpammed; the outcome returns through
		// onLocalSpamReportedDone or onLocalSpamCanceledDone.
		mailService.reportSpamAndSync(mailIditems, SpamReportViewType.TYPE_READ, event.changeToSpammed, true, false,
			mailServiceCallbackHandler);
	}

	@Subscribe
	public void loadLocalAttachmentThumbnail(AttachmentThumbnailEvent event) {
		// Thumbnail events carry no isMyEvent filter, so ownership is checked by comparing the
		// cache key's mail serial with this page's serial.
		if (mailData == null || event.getCacheKey().getMailSN() != mailData.getBasicData().getMailSN()) {
			return;
		}

		attachmentThumbnailService.loadAttachmentFileThumbnail(event.getCacheKey(), 2, thumbnailServiceCallback);
	}

	@Subscribe
	public void downloadAttachments(MailReadPageEvent.MailReadAttachmentDownEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// A null or empty attachment list is ignored.
		if (event.attachList == null || event.attachList.isEmpty()) {
			return;
		}

		// A single attachment can be opened after download; several are downloaded with no
		// follow-up action.
		if (event.attachList.size() == 1) {
			if (!(event.attachList.get(0) instanceof AttachInfo)) {
				// TODO : toast invalid file
				return;
			}
			AttachInfo attachInfo = (AttachInfo)event.attachList.get(0);
			// An already downloaded file with open requested is opened from its stored path
			// without downloading again.
			if (AttachDownloadManager.getInstance().isDownloaded(attachInfo) && event.isDownloadedOpen) {
				postEvent(new FragmentsEvent.OpenContentEvent(attachInfo.getStoredPath()));
			} else {
				// Otherwise the download starts and the pair is remembered; e.g. contentSN 7 with
				// open requested stores 7 and 1, so onDownloadEnd for content 7 with action 1
				// posts the open event.
				int action =
					event.isDownloadedOpen ? MailReadPagePresenter.ACTION_DOWNLADED_OPEN : MailReadPagePresenter.ACTION_DOWNLADED_NONE;
				AttachDownloadManager.getInstance().downloadAttach(getBoundActivity(), attachInfo, action);
				lastActionContentSN = attachInfo.getContentSN();
				lastAction = action;
			}
		} else {
			// Items that are not AttachInfo are dropped silently before the batch download.
			List<AttachInfo> attachList = new ArrayList<AttachInfo>();
			for (AttachmentModel item : event.attachList) {
				if (item instanceof AttachInfo) {
					attachList.add((AttachInfo)item);
				}
			}
			AttachDownloadManager.getInstance().downloadAttach(getBoundActivity(),
				attachList, MailReadPagePresenter.ACTION_DOWNLADED_NONE);
			// A batch has no follow-up action, so the pending pair is set to -1 and NONE.
			lastActionContentSN = -1;
			lastAction = MailReadPagePresenter.ACTION_DOWNLADED_NONE;
		}
	}

	@Override
	public void onViewDestroying() {
		// Unregisters before the field is nulled, so the manager receives the registered instance.
		AttachDownloadManager.getInstance().removeCallback(attachDownloadCallbackHandler);
		attachDownloadCallbackHandler = null;
		super.onViewDestroying();
	}

	@Subscribe
	public void loadAttachList(MailReadPageEvent.AttachmentUpdateEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		loadAttachList();
	}

	private void loadAttachList() {
		// Loads attachments from local storage; the list reaches the container through
		// attachmentServiceCallback.
		attachmentService.loadLocalMailAttachment(mailData.getBasicData().getMailSN(), attachmentServiceCallback);
	}

	@Subscribe
	public void shareAttachment(MailReadPageEvent.AttachmentShareEvent event) {

		if (!event.isMyEvent(mailData)) {
			return;
		}

		// If the file is missing, the pending share is recorded before the download starts, so
		// even an end reported during downloadAttach matches; sharing then happens in
		// onDownloadEnd.
		if (!AttachDownloadManager.getInstance().isDownloaded(event.attachInfo)) {
			lastActionContentSN = event.attachInfo.getContentSN();
			lastAction = MailReadPagePresenter.ACTION_DOWNLADED_SHARE;
			AttachDownloadManager.getInstance().downloadAttach(getBoundActivity(),
				event.attachInfo, MailReadPagePresenter.ACTION_DOWNLADED_SHARE);
		} else {
			postEvent(new FragmentsEvent.ShareContentEvent(event.attachInfo.getStoredPath()));
		}

	}

	@Subscribe
	public void ndriveAttachment(MailReadPageEvent.AttachmentNdriveEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
	}

	@Subscribe
	public void loadCalendarInfo(MailReadPageEvent.MailReadCalendarInfoEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		// Calendar results go to the container; a failed load is ignored by its callback.
		mailReadService.loadCalendar(event.mailSN, readServiceCallbackHandler);
	}

	@Subscribe
	public void processApprovalInfo(MailReadPageEvent.MailReadApprovalEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		// STATUE only queries the current approval info; any other status is sent as an approval
		// decision.
		if (event.approvalStatus == ApprovalStatus.STATUE) {
			mailReadService.getApprovalInfo(event.mailSN, event.messageId, readServiceCallbackHandler);
		} else {
			mailReadService.approve(event.approvalStatus, event.rejectReason, event.mailBasicData, event.messageId,
				readServiceCallbackHandler);
		}
	}

	@Subscribe
	public void replayCalendar(MailReadPageEvent.ReplyCalendar calendar) {
		if (!calendar.isMyEvent(mailData)) {
			return;
		}
		// Sends the reply, then one stats click for accept, tentative or reject; other statuses
		// send no click.
		mailReadService.replyCalendar(calendar.mailSN, calendar.status.getValue(), readServiceCallbackHandler);
		if (calendar.status == CalendarStatus.ACCEPT) {
			statsService.sendNclicks("rdm*i.accept");
		} else if (calendar.status == CalendarStatus.TENTATIVE) {
			statsService.sendNclicks("rdm*i.notyet");
		} else if (calendar.status == CalendarStatus.REJECT) {
			statsService.sendNclicks("rdm*i.reject");
		}
	}



	@Subscribe
	public void bindAndOpenAttachDrawer(MailReadPageEvent.BindAndOpenAttachDrawerEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}
		// Registers the download callback again before opening the attachment drawer, since
		// opening the address drawer removes it.
		AttachDownloadManager.getInstance().addCallback(attachDownloadCallbackHandler);
		containerInterface.openAttachmentDrawer();
		statsService.sendNclicks("rdm.attach");
	}

	@Subscribe
	public void bindAndOpenAddressMoreDrawer(MailReadPageEvent.BindAndOpenAddressMoreDrawerEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// The tapped view id selects the address list; only TO, CC and BCC send a stats click
		// below.
		AddressControllerType type = AddressControllerType.find(event.viewId);
		containerInterface.openAddressMoreDrawer(type);
		AttachDownloadManager.getInstance().removeCallback(attachDownloadCallbackHandler);

		if (type == AddressControllerType.TO) {
			statsService.sendNclicks("rdm.todetail");
		} else if (type == AddressControllerType.CC) {
			statsService.sendNclicks("rdm.ccdetail");
		} else if (type == AddressControllerType.BCC) {
			statsService.sendNclicks("rdm.bccdetail");
		}

	}

	@Subscribe
	public void toggleExpandHeaderView(MailReadPageEvent.ExpandHeaderView view) {
		// Not filtered per page: every presenter receiving this event writes the account-wide
		// header setting, saves it and updates its own view.
		AccountServiceProvider.getAccountService().getAccount().setReadExpandHeader(view.isExpand);
		AccountServiceProvider.getAccountService().saveAccount();
		containerInterface.onExpandHeaderView(view.isExpand);
	}

	@Subscribe
	public void allowImageAddress(MailReadPageEvent.MailReadAllowImageEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// Asks the read service to allow images from the sender address carried by the event.
		mailReadService.allowImageAddress(event.allowAddress.getAddress(), readServiceCallbackHandler);
	}

	/**
	 * Forwards read-service results to the container; only the load-finished path changes this
	 * presenter's state.
	 */
	MailReadServiceCallback readServiceCallbackHandler = new MailReadServiceCallback() {

		@Override
		public void onMailReadLoadFinished(MailExtensionData mailExData) {
			// mailData is replaced before anything else so later filters and serial checks see the
			// loaded data.
			mailData = mailExData;
			containerInterface.onMailReadLoadFinished(mailExData);
			// A selected page whose mail is still unread reruns the selection handler, which marks
			// it read if the loaded data is full-synced.
			if (isSelected && !MailStatusUtil.isRead(mailData.getBasicData())) {
				pageSeleteMail(new MailReadPageEvent.MailReadPageSelectedEvent(mailData.getBasicData().getMailSN()));
			}
		}

		@Override
		public void onMailReadLoadFailed(MailResultCode resultCode, MailExtensionData mailExtensionData) {
			// A missing mail gets its own container call; every other failure reports the serial
			// of the mail currently held.
			if (resultCode == MailResultCode.RESULT_FAIL_MAIL_NOT_EXISTS) {
				containerInterface.onMailNotExist();
			} else {
				containerInterface.onMailReadLoadFailed(mailData.getBasicData().getMailSN());
			}
		}

		@Override
		public void onCalendarLoaded(int mailSN, CalendarInfo calendar) {
			containerInterface.onCalendarLoaded(mailSN, calendar);
		}

		@Override
		public void onCalendarLoadFailed(MailResultCode resultCode, int mailSN) {
			// noop
		}

		@Override
		public void onPostCalendarReply(boolean isSuccess) {
			containerInterface.onPostCalendarReply(isSuccess);
		}

		@Override
		public void onPostCalendarReplyFailed(MailResultCode resultCode) {
			containerInterface.onPostCalendarReply(false);
		}

		@Override
		public void onApprovalInfoLoaded(int mailSN, ApprovalInfo approvalInfo) {
			containerInterface.onApprovalInfoLoaded(mailSN, approvalInfo);
		}

		@Override
		public void onApprovalInfoFailed(MailResultCode resultCode, int mailSN) {
			containerInterface.onApprovalInfoFailed(resultCode, mailSN);
		}

		@Override
		public void onApprovalAccepted() {
			containerInterface.onApprovalAccepted();
			// A successful approval also posts the landscape-loaded event for this mail, as does a
			// rejection below.
			postEvent(new MailReadPageEvent.MailReadLandscapeMailLoadedEvent(mailData.getBasicData().getMailSN()));
		}

		@Override
		public void onApprovalAcceptFailed() {
			containerInterface.onApprovalAcceptFailed();
		}

		@Override
		public void onApprovalRejected() {
			containerInterface.onApprovalRejected();
			postEvent(new MailReadPageEvent.MailReadLandscapeMailLoadedEvent(mailData.getBasicData().getMailSN()));
		}

		@Override
		public void onApprovalRejectFailed() {
			containerInterface.onApprovalRejectFailed();
		}

		@Override
		public void onBigfileStatusQueried(String requestUrl, BigfileStatusModel statusModel) {
			containerInterface.onBigfileStatusQueried(requestUrl, statusModel);
		}

		@Override
		public void onBigfileStatusQueryFailed(MailResultCode resultCode) {
			containerInterface.onBigfileStatusQueryFailed(resultCode);
		}
	};

	/**
	 * Each local callback acts only when this mail's ID is among the succeeded mails; the remote
	 * callbacks do nothing.
	 */
	MailServiceCallback mailServiceCallbackHandler = new MailServiceCallback() {

		@Override
		public void onLocalSetReadDone(int taskId, Set<MailID> succeededMails, boolean readed) {
			if (!succeededMails.contains(mailData.getBasicData().getMailId())) {
				return;
			}

			// The local copy is updated before the container so both agree; the landscape-loaded
			// event is posted only for this page's own tasks.
			MailStatusUtil.setRead(mailData.getBasicData(), readed);
			containerInterface.onMailUpdated(MailReadPageEvent.MailUpdateField.READ_FIELD, readed);

			if (taskId != MailReadPagePresenter.CHANGED_LIST_TASK) {
				postEvent(new MailReadPageEvent.MailReadLandscapeMailLoadedEvent(mailData.getBasicData().getMailSN()));
			}
		}

		@Override
		public void onRemoteSetReadDone(int taskId, Set<MailID> succeededMails, boolean readed) {
			// noop
		}

		@Override
		public void onLocalMoveDone(int taskId, Set<MailID> succeededMails, int destFolderSN) {
			// The mail count is always 1 here, and onPageFinished runs even when this mail was not
			// among the moved ones.
			if (succeededMails.contains(mailData.getBasicData().getMailId())) {
				containerInterface.onMailMoved(destFolderSN, 1,
					(taskId == MailReadPagePresenter.CHANGED_LIST_TASK) ? false : true);
			}
			containerInterface.onPageFinished();
		}

		@Override
		public void onRemoteMoveDone(int taskId, Set<MailID> succeededMails, int destFolderSN, boolean needShowToast) {
			// noop
		}

		@Override
		public void onLocalDeletedDone(int taskId, Set<MailID> succeededMails) {
			if (succeededMails.contains(mailData.getBasicData().getMailId())) {
				int folderSN = mailData.getBasicData().getFolderSN();
				// The folder is read from the held data: trash, spam or draft pass true to
				// onMailDeleted, any other folder passes false.
				if (FolderUtils.isTrashFolder(folderSN) || FolderUtils.isSpamFolder(folderSN)
					|| FolderUtils.isDraftFolder(folderSN)) {

					containerInterface.onMailDeleted(1, true,
						(taskId == MailReadPagePresenter.CHANGED_LIST_TASK) ? false : true);
				} else {
					containerInterface.onMailDeleted(1, false,
						(taskId == MailReadPagePresenter.CHANGED_LIST_TASK) ? false : true);
				}
			}
			containerInterface.onPageFinished();
		}

		@Override
		public void onRemoteDeletedDone(int taskId, Set<MailID> succeededMails) {
			// noop
		}

		@Override
		public void onLocalSpamReportedDone(int taskId, Set<MailID> succeededMails, Set<MailID> succeededMailSignatures) {
			if (succeededMails.contains(mailData.getBasicData().getMailId())) {
				// true marks a spam report; onLocalSpamCanceledDone below passes false for a
				// cancel.
				containerInterface.onSpamMailReported(true, (taskId == MailReadPagePresenter.CHANGED_LIST_TASK) ? false
					: true);
			}
			containerInterface.onPageFinished();
		}

		@Override
		public void onRemoteSpamReportedDone(int taskId, Set<MailID> succeededMails) {
			// noop
		}

		@Override
		public void onLocalSpamCanceledDone(int taskId, Set<MailID> succeededMails, Set<MailID> succeededMailSignatures) {
			if (succeededMails.contains(mailData.getBasicData().getMailId())) {
				containerInterface.onSpamMailReported(false, (taskId == MailReadPagePresenter.CHANGED_LIST_TASK) ? false
					: true);
			}
			containerInterface.onPageFinished();
		}

		@Override
		public void onRemoteSpamCanceledDone(int taskId, Set<MailID> succeededMailSignatures) {
			// noop
		}

		@Override
		public void onLocalFlagedDone(int taskId, Set<MailID> succeededMails, boolean flagged) {
			if (!succeededMails.contains(mailData.getBasicData().getMailId())) {
				return;
			}

			MailStatusUtil.setFlagged(mailData.getBasicData(), flagged);
			containerInterface.onMailUpdated(MailReadPageEvent.MailUpdateField.STAR_FIELD, flagged);

			if (taskId != MailReadPagePresenter.CHANGED_LIST_TASK) {
				postEvent(new MailReadPageEvent.MailReadLandscapeMailLoadedEvent(mailData.getBasicData().getMailSN()));
			}
		}
	};

	/**
	 * Forwards the locally loaded attachment list to the container unchanged.
	 */
	private AttachmentServiceCallback attachmentServiceCallback = new AttachmentServiceCallback() {

		@Override
		public void onLocalAttachmentLoaded(int mailSN, List<AttachmentModel> attachLIst) {
			containerInterface.onAttachLoaded(attachLIst);
		}
	};

	/**
	 * Both a generated and a missing thumbnail make the container refresh thumbnails the same way.
	 */
	private AttachmentThumbnailService.AttachmentThumbnailServiceCallback thumbnailServiceCallback = new AttachmentThumbnailService.AttachmentThumbnailServiceCallback() {
		@Override
		public void onThumbnailGenerated(ThumbnailCacheKey cacheKey) {
			containerInterface.onAttachmentThumbnailLoaded();
		}

		@Override
		public void onThumbnailNotExist(ThumbnailCacheKey cacheKey) {
			containerInterface.onAttachmentThumbnailLoaded();
		}
	};

	/**
	 * The download manager is a shared singleton, so each callback first drops events whose mail
	 * serial is not this page's.
	 */
	private AttachDownloadCallback attachDownloadCallbackHandler = new AttachDownloadCallback() {
		@Override
		public void onWaitingList(int mailSN, List<? extends AttachmentModel> attachList) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}
			containerInterface.onAttachWaitingLoaded(attachList);
		}

		@Override
		public void onDownloadStart(int mailSN, int contentSN, String url, String fileName) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}
			containerInterface.onAttachDownloadStarted(contentSN, fileName);
		}

		@Override
		public void onDownloadProgress(final int mailSN, final int contentSN, final String url,
			final String fileName, final int progressPercent) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}

			containerInterface.onAttachDownloadInProgress(contentSN, fileName, progressPercent);
		}

		@Override
		public void onDownloadWait(final int mailSN, final int contentSN, final String fileName) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}
			containerInterface.onAttachWaitingListAdded(contentSN, fileName);
		}

		@Override
		public void onDownloadEnd(final int mailSN, int contentSN, String url, String filePath,
			String fileName, int downladedAction, boolean hasRemaining) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}

			// The container hears of the finished download before any pending open or share runs.
			containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_END, hasRemaining);
			// Acts only on the download this page asked for; e.g. a share of content 12 stores 12
			// and 2, so an end for 12 with action 2 posts the share event, while an end for 12
			// with action 0 does not. Resetting to -1 stops a later end from repeating it.
			if (lastActionContentSN == contentSN && lastAction == downladedAction) {
				switch (downladedAction) {
					case MailReadPagePresenter.ACTION_DOWNLADED_NONE:
						break;

					case MailReadPagePresenter.ACTION_DOWNLADED_OPEN:
						postEvent(new FragmentsEvent.OpenContentEvent(filePath));
						break;

					case MailReadPagePresenter.ACTION_DOWNLADED_SHARE:
						postEvent(new FragmentsEvent.ShareContentEvent(filePath));
						break;

					// An action code outside the three constants throws IllegalStateException.
					default:
						throw new IllegalStateException("Unsupported action reached : " + downladedAction);
				}

				lastActionContentSN = -1;
				lastAction = -1;
			}
		}

		@Override
		public void onDownloadCanceled(int mailSN, int contentSN, String fileName, boolean isPopupCancel) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}

			// Cancel, failure and malware block all report through onAttachDownloadFinished with
			// their own code and false for remaining downloads.
			containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_CANCLED, false);
		}

		@Override
		public void onDownloadFailed(int mailSN, int contentSN, String fileName, boolean isPopupCancel) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}

			containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_FAIL,
				false);
		}

		@Override
		public void onDownloadMalwareBlocked(int mailSN, int contentSN, String fileName, boolean showMessage) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}

			containerInterface
				.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK, false);
		}

		@Override
		public void onBigFileDownloaded(int mailSN, String outputPath) {
			if (mailData.getBasicData().getMailSN() != mailSN) {
				return;
			}
			// A finished big-file download is opened directly, without the pending-action check.
			postEvent(new FragmentsEvent.OpenContentEvent(outputPath));
		}
	};

	@Override
	public void detachContainerInterface() {
		// Restores EMPTY so callbacks that arrive after detach do not reach the old container.
		containerInterface = MailReadPageContainerInterface.EMPTY;
	}

	@Subscribe
	public void updatedMailEvent(MailReadPageEvent.MailStatusLocalChangedEvent event) {
		// Changes made elsewhere are matched by mail ID instead of isMyEvent and replayed through
		// the mail-service callback with CHANGED_LIST_TASK, so the view updates without posting
		// the landscape event again.
		if (!event.changedIdList.contains(mailData.getBasicData().getMailId())) {
			return;
		}

		if (event.field == MailReadPageEvent.MailUpdateField.READ_FIELD) {
			mailServiceCallbackHandler.onLocalSetReadDone(MailReadPagePresenter.CHANGED_LIST_TASK, event.changedIdList,
				(boolean)event.value);
		} else if (event.field == MailReadPageEvent.MailUpdateField.STAR_FIELD) {
			mailServiceCallbackHandler.onLocalFlagedDone(MailReadPagePresenter.CHANGED_LIST_TASK, event.changedIdList,
				(boolean)event.value);
		}
	}

	@Subscribe
	public void deletedMailEvent(MailReadPageEvent.MailLocalDeletedEvent event) {
		if (!event.changedIdList.contains(mailData.getBasicData().getMailId())) {
			return;
		}

		// Replays the deletion so the container gets onMailDeleted with false as the last
		// argument, then onPageFinished.
		mailServiceCallbackHandler.onLocalDeletedDone(MailReadPagePresenter.CHANGED_LIST_TASK, event.changedIdList);
	}

	@Subscribe
	public void movedMailEvent(MailReadPageEvent.MailLocalMovedEvent event) {
		if (!event.changedIdList.contains(mailData.getBasicData().getMailId())) {
			return;
		}

		// Replays the move with the event's destination folder, so onMailMoved gets false as the
		// last argument.
		mailServiceCallbackHandler.onLocalMoveDone(MailReadPagePresenter.CHANGED_LIST_TASK, event.changedIdList,
			event.destFolder);
	}

	@Subscribe
	public void onAutodetectLanguageEvent(MailReadPageEvent.AutoDetectLanguageEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// The source language is inferred from the event's seed; the destination is the last one
		// used, or the system locale when none is stored.
		Locale src = LocaleInferenceHelper.infer(event.autoDetectSeed);
		Locale device = Resources.getSystem().getConfiguration().locale;
		Locale dest = ContextProvider.getApplication().getGlobalPreferences().getLastTranslationDest();

		// Destination defaults to the device locale
		if (dest == null) {
			dest = device;
		}

		containerInterface.onLanguageDetected(src, dest);
	}

	@Subscribe
	public void onTranslationRequested(MailReadPageEvent.RequestTranslationEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// Only forwards the chosen locales to the container; this presenter does no translation
		// itself.
		containerInterface.onTranslationRequested(event.srcLocale, event.destLocale);
	}

	@Subscribe
	public void onBigfileDownloadRequested(MailReadPageEvent.MailBigfileDownloadEvent event) {
		if (!event.isMyEvent(mailData)) {
			return;
		}

		// Queries the big-file status for the URL; the result reaches the container through
		// onBigfileStatusQueried or onBigfileStatusQueryFailed.
		mailReadService.queryBigfileStatusInfo(event.url, readServiceCallbackHandler);
	}
}
